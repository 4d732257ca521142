/*
 * Joins two pages of show results into one: the earlier page's items followed by the later page's,
 * with the paging fields taken from the later page. SearchViewModel.loadNextPage passes its single
 * INSTANCE to ApolloCallBinder.bind.
 */
package net.evnevik.ui.search;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import net.evnevik.tvshow.AllTvShowsQuery;

final class SearchPageMerger extends Lambda<AllTvShowsQuery.Data> implements kotlin.jvm.functions.Function2<AllTvShowsQuery.Data, AllTvShowsQuery.Data, AllTvShowsQuery.Data> {
    public static final SearchPageMerger INSTANCE = new SearchPageMerger();

    SearchPageMerger() {
        super(2);
    }

    /**
     * A null argument throws a NullPointerException, and a null allTvShows or items list throws an
     * IllegalStateException. Example: prev with 20 items and next with 10 items, end cursor C and
     * no next page, give 30 items, cursor C and hasNextPage false, so a following loadNextPage
     * continues from C.
     */
    @Override
    public final AllTvShowsQuery.Data invoke(AllTvShowsQuery.Data prev, AllTvShowsQuery.Data next) {
        if (prev == null) {
            Intrinsics.throwNpe();
        }

        AllTvShowsQuery.AllTvShows prevAllTvShows = prev.getAllTvShows();
        Intrinsics.checkExpressionValueIsNotNull(prevAllTvShows, "prev!!.allTvShows");
        List<AllTvShowsQuery.Item> prevItems = prevAllTvShows.getItems();
        Intrinsics.checkExpressionValueIsNotNull(prevItems, "prev!!.allTvShows.items");
        if (next == null) {
            Intrinsics.throwNpe();
        }

        AllTvShowsQuery.AllTvShows it = next.getAllTvShows();
        Intrinsics.checkExpressionValueIsNotNull(it, "next!!.allTvShows");
        List<AllTvShowsQuery.Item> nextItems = it.getItems();
        Intrinsics.checkExpressionValueIsNotNull(nextItems, "next!!.allTvShows.items");
        // plus builds a new list and leaves both input lists unchanged.
        List mergedItems = CollectionsKt.plus(prevItems, nextItems);
        it = next.getAllTvShows();
        Intrinsics.checkExpressionValueIsNotNull(it, "next.allTvShows");
        String typename = it.getTypename();
        it = next.getAllTvShows();
        Intrinsics.checkExpressionValueIsNotNull(it, "next.allTvShows");
        String endCursor = it.getEndCursor();
        it = next.getAllTvShows();
        Intrinsics.checkExpressionValueIsNotNull(it, "next.allTvShows");
        boolean hasNextPage = it.hasNextPage();
        return new AllTvShowsQuery.Data(new AllTvShowsQuery.AllTvShows(typename, mergedItems, endCursor, hasNextPage));
    }
}
