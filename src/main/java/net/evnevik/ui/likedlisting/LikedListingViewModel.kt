/*
 * Fetches the liked shows into live data that the activity observes, and cancels the pending fetch
 * when the view model is cleared.
 */
package net.evnevik.ui.likedlisting

import android.arch.lifecycle.ViewModel
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import net.evnevik.tvshow.ApolloCallBinder
import net.evnevik.tvshow.LikedTvShowsQuery
import net.evnevik.tvshow.ResourceLiveData

/**
 * The signed-in user's liked shows, fetched from the server on each load.
 */
class LikedListingViewModel(private val apolloClient: ApolloClient) : ViewModel() {

    val tvShows = ResourceLiveData<LikedTvShowsQuery.Data>()

    fun load() {
        // NETWORK_ONLY skips the cache, so each load reflects likes changed elsewhere.
        ApolloCallBinder.bind(apolloClient.query(LikedTvShowsQuery()).responseFetcher(ApolloResponseFetchers.NETWORK_ONLY), tvShows)
    }

    override fun onCleared() {
        tvShows.cancel()
    }
}
