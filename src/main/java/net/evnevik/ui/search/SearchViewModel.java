package net.evnevik.ui.search;

import android.arch.lifecycle.t;

import d.d.b.h;

import net.evnevik.tvshow.AllTvShowsQuery;
import net.evnevik.tvshow.ApolloCallBinder;
import net.evnevik.tvshow.Resource;
import net.evnevik.tvshow.ResourceLiveData;

/**
 * Holds the current query and its results, which survive activity recreation.
 */
public final class SearchViewModel extends t {
    private final ResourceLiveData<AllTvShowsQuery.Data> results;
    private String query;
    private final com.a.a.b_2 apolloClient;

    public SearchViewModel(com.a.a.b_2 apolloClient) {
        super();
        h.b(apolloClient, "apolloClient");
        this.apolloClient = apolloClient;
        this.results = new ResourceLiveData<>();
    }

    @Override
    protected void a() {
        this.results.clear();
    }

    public final void search(String searchTerm) {
        // The term is kept so loadNextPage can ask for the next page of the same search.
        this.query = searchTerm;
        AllTvShowsQuery searchQuery = AllTvShowsQuery.builder().query(searchTerm).build();
        // Network-only fetch, so a search never answers from the cache.
        com.a.a.d_2 call = this.apolloClient.a((com.a.a.a.h) searchQuery).a(com.a.a.d.a_2.b);
        h.a(call, "apolloClient.query(query…nseFetchers.NETWORK_ONLY)");
        // Binding without a merger means this result replaces the previous list.
        ApolloCallBinder.bind((com.a.a.a_2) call, this.results);
    }

    public final ResourceLiveData<AllTvShowsQuery.Data> getResults() {
        return this.results;
    }

    /**
     * With no current data the cursor is null, so the request asks for the first page again.
     */
    public final void loadNextPage() {
        AllTvShowsQuery.Builder builder = AllTvShowsQuery.builder().query(this.query);
        Resource resource = this.results.a();
        AllTvShowsQuery.Data data;
        AllTvShowsQuery.AllTvShows allTvShows;
        String endCursor;
        if (resource != null && (data = (AllTvShowsQuery.Data) resource.getData()) != null
                && (allTvShows = data.getAllTvShows()) != null) {
            endCursor = allTvShows.getEndCursor();
        } else {
            endCursor = null;
        }

        AllTvShowsQuery searchNextPage = builder.after(endCursor).build();
        com.a.a.d_2 call = this.apolloClient.a((com.a.a.a.h) searchNextPage).a(com.a.a.d.a_2.b);
        h.a(call, "apolloClient.query(query…nseFetchers.NETWORK_ONLY)");
        // The merger appends this page to the items already held instead of replacing them.
        ApolloCallBinder.bind((com.a.a.a_2) call, this.results, (d.d.a.c_2) SearchPageMerger.INSTANCE);
    }
}
