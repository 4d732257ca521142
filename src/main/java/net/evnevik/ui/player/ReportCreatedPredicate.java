/*
 * Stateless shared predicate that tells whether a report-creation mutation result carries an
 * error; PlayerViewModel checks it when reportEpisode's response arrives.
 */
package net.evnevik.ui.player;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.evnevik.tvshow.ReportEpisodeMutation;

final class ReportCreatedPredicate extends Lambda implements Function1 {
    public static final ReportCreatedPredicate INSTANCE = new ReportCreatedPredicate();

    ReportCreatedPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object it) {
        // The cast accepts only ReportEpisodeMutation data; any other type throws
        // ClassCastException.
        return hasError((ReportEpisodeMutation.Data) it);
    }

    public final boolean hasError(ReportEpisodeMutation.Data it) {
        return it.createReport()
                .error() != null;
    }
}
