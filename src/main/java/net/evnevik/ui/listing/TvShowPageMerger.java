/*
 * Combines two pages of TV-show query results into one, for loading the next page.
 */
package net.evnevik.ui.listing;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import net.evnevik.tvshow.TvShowsQuery;

// Joins a newly loaded page onto the previous one, keeping the newer paging info.
final class TvShowPageMerger extends Lambda<TvShowsQuery.Data> implements Function2<TvShowsQuery.Data, TvShowsQuery.Data, TvShowsQuery.Data> {
    /**
     * Shared instance that loadNextPage hands to ApolloCallBinder.
     */
    public static final TvShowPageMerger instance = new TvShowPageMerger();

    TvShowPageMerger() {
        super(2);
    }

    @Override
    public final TvShowsQuery.Data invoke(TvShowsQuery.Data prev, TvShowsQuery.Data next) {
        String typename = next.getAllTvShows().getTypename();
        List items = CollectionsKt.plus(prev.getAllTvShows().getItems(), next.getAllTvShows().getItems());
        String endCursor = next.getAllTvShows().getEndCursor();
        boolean hasNextPage = next.getAllTvShows().hasNextPage();
        TvShowsQuery.AllTvShows allTvShows = new TvShowsQuery.AllTvShows(typename, items, endCursor, hasNextPage);
        return new TvShowsQuery.Data(allTvShows);
    }
}
