/*
 * Loads a show and the episodes of one season into two ResourceLiveData through ApolloCallBinder,
 * always from the network. loadTvShow must come first, because it records tvShowId, which
 * loadEpisodes and toggleLike need. loadEpisodes records the season, so clearEpisodes and the
 * watched mutations can load it again. Each mutation goes through mutate, which turns an Apollo
 * call into a Single of whether it succeeded. toggleLike chooses like or unlike from the isLiked
 * flag of the data last loaded.
 */
package net.evnevik.ui.details

import android.arch.lifecycle.ViewModel
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import io.reactivex.Single
import net.evnevik.api.request.EpisodeIdRequest
import net.evnevik.api.request.EpisodePositionRequest
import net.evnevik.api.request.TvShowIdQuery
import net.evnevik.api.request.TvShowIdRequest
import net.evnevik.tvshow.ApolloCallBinder
import net.evnevik.tvshow.LikeTvShowMutation
import net.evnevik.tvshow.MarkEpisodeUnwatchedMutation
import net.evnevik.tvshow.MarkEpisodeWatchedMutation
import net.evnevik.tvshow.MutationResult
import net.evnevik.tvshow.Resource
import net.evnevik.tvshow.ResourceLiveData
import net.evnevik.tvshow.TvShowEpisodesQuery
import net.evnevik.tvshow.TvShowQuery
import net.evnevik.tvshow.UnlikeTvShowMutation

/**
 * The details screen's show and the episodes of its selected season. The like and watched
 * mutations emit whether they succeeded and, when they did, load the changed data again.
 */
class DetailsViewModel(private val apolloClient: ApolloClient) : ViewModel() {

    val tvShowData = ResourceLiveData<TvShowQuery.Data>()
    val episodesData = ResourceLiveData<TvShowEpisodesQuery.Data>()

    /**
     * These are volatile because they are set by the screen's calls and read again in the
     * doOnSuccess reloads, which run on the thread the Apollo callback emits on.
     */
    @Volatile
    private var tvShowId: String? = null
    @Volatile
    private var season: Long? = null

    /**
     * Without an id (the intent had none) the show is in error at once.
     */
    fun loadTvShow(id: String?) {
        // A null id posts ERROR and leaves tvShowId as it was.
        if (id == null) return tvShowData.postValue(Resource(Resource.Status.ERROR, null, IllegalArgumentException("no tv show id")))
        tvShowId = id
        ApolloCallBinder.bind(apolloClient.query(TvShowQuery(id)).responseFetcher(ApolloResponseFetchers.NETWORK_ONLY), tvShowData)
    }

    fun loadEpisodes(season: Long) {
        this.season = season
        // The season is stored before this check, so it is kept even when no show is loaded yet
        // and the query is skipped.
        val query = TvShowEpisodesQuery.builder().setId(tvShowId ?: return).setSeason(season).build()
        @Suppress("UNCHECKED_CAST")
        val call = apolloClient.query(query).responseFetcher(ApolloResponseFetchers.NETWORK_ONLY) as ApolloCall<TvShowEpisodesQuery.Data>
        ApolloCallBinder.bind(call, episodesData)
    }

    /**
     * Forgets the episodes shown and loads the selected season's again.
     */
    fun clearEpisodes() {
        episodesData.clear()
        season?.let(::loadEpisodes)
    }

    fun toggleLike(): Single<Boolean> {
        val id = tvShowId
        val tvShow = tvShowData.value?.data?.tvShow?.fragments?.tvShowSummary
        // Without a show id or a loaded summary, this emits false without calling the API.
        if (id == null || tvShow == null) return Single.just(false)
        // For example, if isLiked is true, UnlikeTvShowMutation is sent. On success the show is
        // reloaded, so the next toggle sees isLiked as false.
        val result = if (tvShow.isLiked) {
            mutate(UnlikeTvShowMutation(TvShowIdQuery.newBuilder().tvShowId(id).build())) { it.unlikeTvShow() }
        } else {
            mutate(LikeTvShowMutation(TvShowIdRequest.newBuilder().tvShowId(id).build())) { it.likeTvShow() }
        }
        return result.doOnSuccess { if (it) loadTvShow(id) }
    }

    /**
     * complete(true) marks the episode as fully watched. When the result is true, the current
     * season is loaded again.
     */
    fun markEpisodeWatched(episodeId: String): Single<Boolean> =
            mutate(MarkEpisodeWatchedMutation(EpisodePositionRequest.newBuilder().episodeId(episodeId).complete(true).build())) {
                it.updateBookmark()
            }.doOnSuccess(::reloadEpisodes)

    fun markEpisodeUnwatched(episodeId: String): Single<Boolean> =
            mutate(MarkEpisodeUnwatchedMutation(EpisodeIdRequest.newBuilder().episodeId(episodeId).build())) {
                it.deleteBookmark()
            }.doOnSuccess(::reloadEpisodes)

    private fun reloadEpisodes(succeeded: Boolean) {
        // A false result, or no season recorded yet, leaves the episodes as they are.
        if (succeeded) season?.let(::loadEpisodes)
    }

    /**
     * Sends the mutation on subscribe and emits true when the API answered without errors;
     * disposing cancels the call.
     */
    private fun <D : Operation.Data, V : Operation.Variables> mutate(mutation: Mutation<D, D, V>, result: (D) -> MutationResult): Single<Boolean> =
            Single.create { emitter ->
                val call = apolloClient.mutate(mutation)
                // Disposing the subscriber cancels the Apollo call that is still running.
                emitter.setCancellable(call::cancel)
                call.enqueue(object : ApolloCall.Callback<D>() {
                    override fun onResponse(response: Response<D>) {
                        val data = response.data()
                        // A failure the API reports comes back as a response, not through
                        // onFailure. For example, data whose result has a non-null error() emits
                        // false, while only transport or parse failures reach onFailure as an
                        // error.
                        emitter.onSuccess(!response.hasErrors() && data != null && result(data).error() == null)
                    }

                    override fun onFailure(e: ApolloException) {
                        // tryOnError drops the error when the subscriber has already disposed,
                        // instead of passing it to RxJava's global error handler.
                        emitter.tryOnError(e)
                    }
                })
            }

    /**
     * Cancels both data holders when the ViewModel is cleared.
     */
    override fun onCleared() {
        tvShowData.cancel()
        episodesData.cancel()
    }
}
