/*
 * Holds the TV-show list for the listing screen and fetches it over the network through Apollo.
 * Each load method picks a sort order, plus a genre id for genre listings. fetchPage binds one
 * query call to the shared tvShows live data unless that live data already holds a value.
 * loadNextPage reads the end cursor from the current data and binds the next query with a merger,
 * so the new page is joined onto the old one.
 */
package net.evnevik.ui.listing;

import android.arch.lifecycle.ViewModel;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.fetcher.ApolloResponseFetchers;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.evnevik.tvshow.ApolloCallBinder;
import net.evnevik.tvshow.Resource;
import net.evnevik.tvshow.ResourceLiveData;
import net.evnevik.tvshow.TvShowsQuery;

public final class ListingViewModel extends ViewModel {

    private final ApolloClient apolloClient;
    /**
     * Set by loadGenre so that loadNextPage queries the same genre; it stays null for the fixed
     * listings.
     */
    private String genreId;
    /**
     * The single live data the activity observes; results for the first page and for later pages
     * both land here.
     */
    private final ResourceLiveData<TvShowsQuery.Data> tvShows;
    @Deprecated
    public static final Companion Companion = new Companion(null);

    public ListingViewModel(ApolloClient apolloClient) {
        this.apolloClient = apolloClient;
        this.tvShows = new ResourceLiveData<>();
    }

    private final void fetchPage(String sort, String genreId) {
        // The screen asks again when it is recreated (a rotation); the list held here is kept.
        if (this.tvShows.getValue() != null) {
            return;
        }
        TvShowsQuery query = TvShowsQuery.builder().sort(sort).genreId(genreId).build();
        // NETWORK_ONLY skips Apollo's cache, so the server is always asked.
        ApolloQueryCall call = this.apolloClient.query(query)
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY);

        ApolloCallBinder.bind(call, this.tvShows);
    }

    @Override
    protected void onCleared() {
        // Runs when the ViewModel is discarded for good, not on rotation, so the bound call is
        // cancelled only then.
        this.tvShows.cancel();
    }

    public final void loadGenre(String genreId) {
        this.genreId = genreId;
        this.fetchPage("name,id", genreId);
    }

    public final ResourceLiveData<TvShowsQuery.Data> getTvShows() {
        return this.tvShows;
    }

    public final void loadLatest() {
        this.fetchPage("-latest_episode,name,id", null);
    }

    public final void loadPopular() {
        this.fetchPage("-likes,-views,name,id", null);
    }

    public final void loadNewlyAdded() {
        this.fetchPage("-created_at,-id", null);
    }

    // Requests the page after the current one and appends it to the loaded shows.
    public final void loadNextPage() {
        TvShowsQuery.Builder builder = TvShowsQuery.builder().sort("name,id").genreId(this.genreId);
        Resource<? extends TvShowsQuery.Data> data = this.tvShows.getValue();
        TvShowsQuery.Data pageData;
        TvShowsQuery.AllTvShows allTvShows;
        String endCursor;
        // With no data loaded yet, the cursor is null and the query starts from the beginning.
        if (data != null && (pageData = data.getData()) != null
                && (allTvShows = pageData.getAllTvShows()) != null) {
            endCursor = allTvShows.getEndCursor();
        } else {
            endCursor = null;
        }

        TvShowsQuery query = builder.after(endCursor).build();
        ApolloQueryCall call = this.apolloClient.query(query).responseFetcher(ApolloResponseFetchers.NETWORK_ONLY);

        // TvShowPageMerger joins the new page onto the previous data instead of replacing it.
        ApolloCallBinder.bind(call, this.tvShows, TvShowPageMerger.instance);
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
