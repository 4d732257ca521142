/*
 * Drives the player screen around one loaded episode. loadEpisode, loadNextEpisode and
 * loadPreviousEpisode bind episode queries into episodeResult, and the navigation, mutation and
 * video lookup code all read the current episode back from that value. episodeIndex picks a video,
 * and currentItem maps that index to the matching video. The report, view-tracking and bookmark
 * mutations send the current episode's id and are fire-and-forget: their shared Callback only logs
 * failures. Because those methods read the id directly, they may only run after an episode has
 * loaded.
 */
package net.evnevik.ui.player;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.evnevik.support.LiveDataKt;
import net.evnevik.tvshow.ApolloCallBinder;
import net.evnevik.tvshow.EpisodeResponse;
import net.evnevik.tvshow.MarkEpisodeWatchedMutation;
import net.evnevik.tvshow.ReportEpisodeMutation;
import net.evnevik.tvshow.Resource;
import net.evnevik.tvshow.ResourceLiveData;
import net.evnevik.tvshow.TrackEpisodeViewMutation;
import net.evnevik.tvshow.TvShowEpisodesQuery;
import net.evnevik.tvshow.model.Episode;
import net.evnevik.api.request.EpisodeIdQuery;
import net.evnevik.api.request.EpisodePositionRequest;
import net.evnevik.api.request.ReportEpisodeRequest;

import timber.log.Timber;

public final class PlayerViewModel extends ViewModel {

    private final ApolloClient apolloClient;
    /**
     * Latest episode query result, and the single source that navigation, the mutations and the
     * video lookup read from.
     */
    private final ResourceLiveData<EpisodeResponse.Data> episodeResult;
    /**
     * Index of the selected video within the current episode; it starts with no value.
     */
    private final MutableLiveData<Integer> episodeIndex;
    /**
     * Derived from episodeIndex through EpisodeLookup; nothing sets it directly.
     */
    private final LiveData<Episode.Video> currentItem;

    public PlayerViewModel(ApolloClient apolloClient) {
        super();
        this.apolloClient = apolloClient;
        this.episodeResult = new ResourceLiveData();
        this.episodeIndex = new MutableLiveData<>();
        // The lookup reads episodeResult at the moment an index is mapped, not when the episode
        // arrives.
        this.currentItem = LiveDataKt.map(this.episodeIndex, new EpisodeLookup());
    }

    public final ResourceLiveData<EpisodeResponse.Data> getEpisodeResult() {
        return episodeResult;
    }

    public final MutableLiveData<Integer> getEpisodeIndex() {
        return episodeIndex;
    }

    public final LiveData<Episode.Video> getCurrentItem() {
        return currentItem;
    }

    /**
     * Queries the episode with the given id and binds the call to episodeResult, the same target
     * the next and previous loaders use.
     */
    public final void loadEpisode(String episodeId) {
        EpisodeResponse query = EpisodeResponse.builder()
                .episodeId(episodeId)
                .build();
        ApolloQueryCall call = this.apolloClient.query(query);
        ApolloCallBinder.bind(call, this.episodeResult);
    }

    /**
     * Walks the result, data, episode wrapper, item and episode model, and stops silently at the
     * first null. As a result, nothing happens before an episode has loaded or when the episode
     * has no next one.
     */
    public final void loadNextEpisode() {
        Resource<?> value = this.episodeResult.getValue();
        if (value != null) {
            EpisodeResponse.Data data = (EpisodeResponse.Data) value.getData();
            if (data != null) {
                EpisodeResponse.Episode episodeWrapper = data.episode();
                if (episodeWrapper != null) {
                    EpisodeResponse.Episode.Item item = episodeWrapper.item();
                    if (item != null) {
                        Episode episode = item.episode();
                        if (episode != null) {
                            // The next episode's id becomes a new query, bound to the same
                            // episodeResult that loadEpisode uses.
                            if (episode.nextEpisode() != null) {
                                EpisodeResponse query = EpisodeResponse.builder()
                                        .episodeId(episode.nextEpisode()
                                                .id())
                                        .build();
                                ApolloQueryCall call = this.apolloClient.query(query);
                                ApolloCallBinder.bind(call, this.episodeResult);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Mirrors loadNextEpisode but follows previousEpisode; with no loaded data or no previous
     * episode it returns without querying.
     */
    public final void loadPreviousEpisode() {
        Resource<?> value = this.episodeResult.getValue();
        if (value != null) {
            EpisodeResponse.Data data = (EpisodeResponse.Data) value.getData();
            if (data != null) {
                EpisodeResponse.Episode episodeWrapper = data.episode();
                if (episodeWrapper != null) {
                    EpisodeResponse.Episode.Item item = episodeWrapper.item();
                    if (item != null) {
                        Episode episode = item.episode();
                        if (episode != null) {
                            if (episode.previousEpisode() != null) {
                                EpisodeResponse query = EpisodeResponse.builder()
                                        .episodeId(episode.previousEpisode()
                                                .id())
                                        .build();
                                ApolloQueryCall call = this.apolloClient.query(query);
                                ApolloCallBinder.bind(call, this.episodeResult);
                            }
                        }
                    }
                }
            }
        }

    }

    /*
    * Report current episode
    */
    public final void reportEpisode(String reason) {
        // An episode must be loaded first: the id is read straight from getCurrentEpisode(), which
        // returns null while no data is present.
        ReportEpisodeMutation mutation = ReportEpisodeMutation.builder()
                .input(ReportEpisodeRequest.newBuilder()
                        .episodeId(getCurrentEpisode().id())
                        .reason(reason)
                        .build())
                .build();
        // Sent asynchronously; ReportCreatedPredicate checks the result, errors are only logged,
        // and nothing reaches the UI.
        this.apolloClient.mutate(mutation)
                .enqueue(new Callback<>(ReportCreatedPredicate.INSTANCE));
    }

    public final void trackEpisodeView() {
        // Same precondition as reportEpisode: the id is read from the current episode, so one must
        // be loaded.
        TrackEpisodeViewMutation mutation = TrackEpisodeViewMutation.builder()
                .input(EpisodeIdQuery.newBuilder()
                        .episodeId(getCurrentEpisode().id())
                        .build()).build();
        // Fire-and-forget like the report, with TrackViewPredicate deciding whether the payload is
        // an error.
        this.apolloClient.mutate(mutation)
                .enqueue(new Callback<>(TrackViewPredicate.INSTANCE));
    }

    @Override
    protected void onCleared() {
        // Only the bound episode query is cancelled; the mutations enqueued by this class are not
        // tracked here.
        this.episodeResult.cancel();
    }

    /**
     * The position and finished values go into the request as position and complete, tagged with
     * the current episode's id, so an episode must be loaded first.
     */
    public final void updateBookmark(long position, boolean finished) {
        MarkEpisodeWatchedMutation mutation = MarkEpisodeWatchedMutation.builder()
                .input(EpisodePositionRequest.newBuilder()
                        .episodeId(getCurrentEpisode().id())
                        .position(position)
                        .complete(finished)
                        .build()).build();
        // The episode list of the show is fetched again after the bookmark changed
        this.apolloClient.mutate(mutation)
                .refetchQueries(TvShowEpisodesQuery.OPERATION_NAME)
                .enqueue(new Callback<>(BookmarkPredicate.INSTANCE));
    }

    /**
     * Same null walk as the loaders, but it returns the episode model, or null at the first
     * missing level, instead of doing nothing.
     */
    public final Episode getCurrentEpisode() {
        Resource<?> value = this.episodeResult.getValue();
        if (value != null) {
            EpisodeResponse.Data data = (EpisodeResponse.Data) value.getData();
            if (data != null) {
                EpisodeResponse.Episode episodeWrapper = data.episode();
                if (episodeWrapper != null) {
                    EpisodeResponse.Episode.Item item = episodeWrapper.item();
                    if (item != null) return item.episode();
                }
            }
        }
        return null;
    }

    // Only logs failures; the predicate tells whether the mutation payload reports an error
    private static final class Callback<T> extends ApolloCall.Callback<T> {
        /**
         * Stored through an unchecked cast, so a predicate declared over a supertype of T can be
         * invoked with T.
         */
        private final Function1<T, java.lang.Boolean> hasErrorPredicate;
        public Callback(Function1<? super T, java.lang.Boolean> hasError) {
            super();
            this.hasErrorPredicate = (Function1<T, java.lang.Boolean>) hasError;
        }

        @Override
        public void onResponse(final Response<T> response) {
            // GraphQL errors are logged and end the check; the predicate never sees data from such
            // a response.
            if (response.hasErrors()) {
                Timber.e("failed to execute mutation: %s", response.errors());
                return;
            }

            final T data = response.data();
            // An empty payload also counts as failure, and the null check must come first because
            // each predicate dereferences the data.
            if (data == null || hasErrorPredicate.invoke(data)) {
                Timber.e("failed to execute mutation; either empty response or server error");
            }
        }

        @Override
        public void onFailure(final ApolloException e) {
            // Transport and parsing failures arrive here instead of onResponse and are logged
            // together with the exception.
            Timber.e(e, "failed to execute mutation");
        }
    }

    // Maps an episode index to the matching video of the currently loaded episode
    private final class EpisodeLookup extends Lambda implements Function1 {

        EpisodeLookup() {
            super(1);
        }

        @Override
        public Object invoke(Object index) {
            // Bridges the untyped Function1 call coming from the map to the typed overload below.
            return invoke((Integer) index);
        }

        public final Episode.Video invoke(Integer index) {
            // Same null walk as getCurrentEpisode, but it ends at the video list; any missing
            // level gives no current item.
            Resource resource = getEpisodeResult().getValue();

            if (resource == null) {
                return null;
            }

            EpisodeResponse.Data data = (EpisodeResponse.Data) resource.getData();

            if(data == null) {
                return null;
            }

            EpisodeResponse.Episode episodeWrapper = data.episode();

            if(episodeWrapper == null) {
                return null;
            }

            EpisodeResponse.Episode.Item item = episodeWrapper.item();

            if(item == null) {
                return null;
            }

            Episode episode = item.episode();

            if(episode == null) {
                return null;
            }

            List<Episode.Video> videos = episode.videos();

            if(videos == null) {
                return null;
            }

            // getOrNull returns null for an index outside the list. With two videos, index 1 gives
            // the second video, while index 2 or -1 gives null.
            return CollectionsKt.getOrNull(videos, index.intValue());
        }
    }


}
