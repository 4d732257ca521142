/*
 * Stateless shared predicate that tells whether a bookmark-update mutation result carries an
 * error; PlayerViewModel's callback logs the failure when it returns true.
 */
package net.evnevik.ui.player;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.evnevik.tvshow.MarkEpisodeWatchedMutation;

final class BookmarkPredicate extends Lambda implements Function1 {
    public static final BookmarkPredicate INSTANCE = new BookmarkPredicate();

    BookmarkPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object it) {
        // The cast accepts only MarkEpisodeWatchedMutation data; any other type throws
        // ClassCastException.
        return hasError((MarkEpisodeWatchedMutation.Data) it);
    }

    public final boolean hasError(MarkEpisodeWatchedMutation.Data it) {
        return it.updateBookmark()
                .error() != null;
    }
}
