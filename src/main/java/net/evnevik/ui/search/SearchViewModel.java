/*
 * Runs show searches over an ApolloClient and publishes their results through one ResourceLiveData
 * that the search screen observes. search records the term and starts its first page; loadNextPage
 * reuses the recorded term with the end cursor of the current value and passes SearchPageMerger,
 * which joins two pages' items. Both calls fetch from the network only, never from Apollo's cache.
 */
package net.evnevik.ui.search;

import android.arch.lifecycle.ViewModel;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.fetcher.ApolloResponseFetchers;

import kotlin.jvm.internal.Intrinsics;


import net.evnevik.tvshow.AllTvShowsQuery;
import net.evnevik.tvshow.ApolloCallBinder;
import net.evnevik.tvshow.Resource;
import net.evnevik.tvshow.ResourceLiveData;

public final class SearchViewModel extends ViewModel {
    private final ResourceLiveData<AllTvShowsQuery.Data> results;
    /**
     * Last term given to search; null until the first search, and read by the activity to skip
     * repeating an unchanged query.
     */
    private String query;
    private final ApolloClient apolloClient;

    public SearchViewModel(ApolloClient apolloClient) {
        super();
        Intrinsics.checkParameterIsNotNull(apolloClient, "apolloClient");
        this.apolloClient = apolloClient;
        this.results = new ResourceLiveData<>();
    }

    @Override
    protected void onCleared() {
        // Clears results once the owning screen is finished for good and this view model is
        // discarded.
        this.results.clear();
    }

    public final void search(String searchTerm) {
        this.query = searchTerm;
        AllTvShowsQuery searchQuery = AllTvShowsQuery.builder().query(searchTerm).build();
        ApolloQueryCall call = this.apolloClient.query(searchQuery).responseFetcher(ApolloResponseFetchers.NETWORK_ONLY);
        Intrinsics.checkExpressionValueIsNotNull(call, "apolloClient.query(query…nseFetchers.NETWORK_ONLY)");
        ApolloCallBinder.bind(call, this.results);
    }

    public final ResourceLiveData<AllTvShowsQuery.Data> getResults() {
        return this.results;
    }

    public final String getQuery() {
        return this.query;
    }

    public final void loadNextPage() {
        AllTvShowsQuery.Builder builder = AllTvShowsQuery.builder().query(this.query);
        Resource resource = this.results.getValue();
        AllTvShowsQuery.Data data;
        AllTvShowsQuery.AllTvShows allTvShows;
        String endCursor;
        // Any missing link, whether no value yet, no data, or no allTvShows, gives a null cursor,
        // so the query is built with after(null).
        if (resource != null && (data = (AllTvShowsQuery.Data) resource.getData()) != null
                && (allTvShows = data.getAllTvShows()) != null) {
            endCursor = allTvShows.getEndCursor();
        } else {
            endCursor = null;
        }

        AllTvShowsQuery searchNextPage = builder.after(endCursor).build();
        ApolloQueryCall call = this.apolloClient.query(searchNextPage).responseFetcher(ApolloResponseFetchers.NETWORK_ONLY);
        Intrinsics.checkExpressionValueIsNotNull(call, "apolloClient.query(query…nseFetchers.NETWORK_ONLY)");
        ApolloCallBinder.bind(call, this.results, SearchPageMerger.INSTANCE);
    }
}
