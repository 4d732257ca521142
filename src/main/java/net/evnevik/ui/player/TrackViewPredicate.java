/*
 * Stateless shared predicate that tells whether a view-tracking mutation result carries an error;
 * PlayerViewModel checks it after trackEpisodeView's response.
 */
package net.evnevik.ui.player;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.evnevik.tvshow.TrackEpisodeViewMutation;

final class TrackViewPredicate extends Lambda implements Function1 {
    public static final TrackViewPredicate INSTANCE = new TrackViewPredicate();

    TrackViewPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object it) {
        // Only TrackEpisodeViewMutation data may be passed, since other types throw
        // ClassCastException.
        return hasError((TrackEpisodeViewMutation.Data) it);
    }

    public final boolean hasError(TrackEpisodeViewMutation.Data it) {
        return it.trackEpisodeView()
                .error() != null;
    }
}
