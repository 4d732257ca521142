/*
 * Runs a search screen whose grid follows the results LiveData of a SearchViewModel. onCreate
 * installs the toolbar, gets the view model through the injected factory, and wires three inputs:
 * text changes and submits start a new search, the grid's infinite scroll asks for the next page,
 * and item clicks open DetailsActivity. Each Resource the LiveData emits goes through handleResult
 * to renderState, which shows loading, an error dialog, or the mapped list of shows. Views are
 * looked up once and kept in viewCache, so setContentView must run before any findCachedView call.
 */
package net.evnevik.ui.search;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evnevik.R;
import net.evnevik.tvshow.AllTvShowsQuery;
import net.evnevik.tvshow.Resource;
import net.evnevik.tvshow.fragment.TvShowFragment;
import net.evnevik.ui.common.TvShowGridView;
import net.evnevik.ui.common.TvShowItem;
import net.evnevik.ui.details.DetailsActivity;

public final class SearchActivity extends dagger.android.support.DaggerAppCompatActivity {
    /**
     * Shared entry point whose start method opens this screen from any Context with an explicit
     * Intent.
     */
    public static final SearchActivity.SearchLauncher launcher = new SearchActivity.SearchLauncher(null);
    /**
     * Public so SearchActivityInjector can assign it; it must be set before onCreate reads it, or
     * the read throws an uninitialized-property exception.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Assigned in onCreate; getViewModel throws if anything asks for it before then.
     */
    private SearchViewModel viewModel;
    /**
     * Maps a view id to the View found for it, created on first use by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Static access path for the listener classes built in onCreate; it throws rather than
     * returning null when onCreate has not yet assigned the view model.
     */
    public static final SearchViewModel getViewModel(SearchActivity activity) {
        SearchViewModel model = activity.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return model;
    }

    /**
     * Turns one Resource into grid state; a null Resource is ignored and leaves the grid as it
     * was.
     */
    private final void renderState(Resource<? extends AllTvShowsQuery.Data> state) {
        if (state == null) {
            return;
        }
        Resource.Status status = state.getStatus();
        switch (status) {
            case LOADING:
                ((TvShowGridView) this.findCachedView(R.id.search_grid)).showLoading();
                return;
            case ERROR: {
                ((TvShowGridView) this.findCachedView(R.id.search_grid)).showError();
                // Besides the grid's error state, a dialog with one OK button and no click handler
                // tells the user, and dismissing it does nothing more.
                new android.support.v7.app.AlertDialog.Builder(this).setTitle(net.evnevik.R.string.something_went_wrong)
                        .setMessage(net.evnevik.R.string.tv_shows_error).setPositiveButton(android.R.string.ok, null).show();
                return;
            }
            case OK: {
                // An OK state is expected to always carry data; a null here fails through
                // Intrinsics.throwNpe() instead of rendering an empty grid.
                AllTvShowsQuery.Data data = state.getData();
                if (data == null) {
                    Intrinsics.throwNpe();
                }

                TvShowGridView grid = (TvShowGridView) this.findCachedView(R.id.search_grid);
                AllTvShowsQuery.AllTvShows allTvShows = data.getAllTvShows();
                Intrinsics.checkExpressionValueIsNotNull(allTvShows, "data.allTvShows");
                List<AllTvShowsQuery.Item> items = allTvShows.getItems();
                Intrinsics.checkExpressionValueIsNotNull(items, "data.allTvShows.items");
                // For a List this is just its size, so 3 items give a list with capacity 3; the 10
                // would apply only to an Iterable that is not a collection.
                int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10);
                List<TvShowItem> showItems = new ArrayList<>(capacity);

                // Each query item is flattened to a TvShowItem of id, name, year and small poster
                // URL; a null at any step throws an IllegalStateException naming that path, so one
                // such item stops the whole render instead of being skipped.
                for (AllTvShowsQuery.Item it : items) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    AllTvShowsQuery.Item.Fragments fragments = it.getFragments();
                    Intrinsics.checkExpressionValueIsNotNull(fragments, "it.fragments");
                    TvShowFragment tvShow = fragments.getTvShowFragment();
                    Intrinsics.checkExpressionValueIsNotNull(tvShow, "tvShow");
                    String id = tvShow.getId();
                    Intrinsics.checkExpressionValueIsNotNull(id, "tvShow.id");
                    String name = tvShow.getName();
                    Intrinsics.checkExpressionValueIsNotNull(name, "tvShow.name");
                    String year = tvShow.getYear();
                    Intrinsics.checkExpressionValueIsNotNull(year, "tvShow.year");
                    TvShowFragment.PosterImage posterImage = tvShow.getPosterImage();
                    Intrinsics.checkExpressionValueIsNotNull(posterImage, "tvShow.posterImage");
                    String posterUrl = posterImage.getSmall();
                    Intrinsics.checkExpressionValueIsNotNull(posterUrl, "tvShow.posterImage.small");
                    showItems.add(new TvShowItem(id, name, year, posterUrl));
                }

                // The mapped list is handed over in one call, in the order the query returned the
                // items.
                grid.showItems(showItems);
                return;
            }
            // Any other status leaves the grid unchanged.
            default:
                return;
        }
    }

    /**
     * Static bridge that the results observer calls, since renderState is private.
     */
    public static final void handleResult(SearchActivity activity, Resource resource) {
        activity.renderState(resource);
    }

    /**
     * Calls findViewById only on a miss; a null result is stored but reads back as a miss, so the
     * lookup repeats until the view exists. Keys are boxed ints.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(net.evnevik.R.layout.activity_search);
        // The toolbar is installed as the action bar before getSupportActionBar() is read, otherwise
        // it could return null and trip the check below.
        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.search_toolbar));
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        // Shows the Up arrow in the installed toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // ViewModelProviders keys the instance to this activity, so a recreated activity gets the
        // same SearchViewModel with its query and results; the text-change check below depends on
        // that to skip a repeated search.
        ViewModel provided = ViewModelProviders.of(this, factory).get(SearchViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(provided, "ViewModelProviders.of(fr\u2026ity, this)[T::class.java]");
        this.viewModel = (SearchViewModel) provided;
        SearchViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Observed with the activity as lifecycle owner, so updates arrive only while it is
        // started, and a recreated activity receives the latest value at once.
        model.getResults().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                Resource resource = (Resource) value;
                SearchActivity.handleResult(SearchActivity.this, resource);
            }
        });
        // Callback the grid calls with the tapped item and its poster ImageView; both the show id
        // and that ImageView go to DetailsActivity.Launcher.
        final class ItemClickLambda extends Lambda implements kotlin.jvm.functions.Function2 {
            ItemClickLambda() {
                super(2);
            }

            @Override
            public Object invoke(Object item, Object posterImage) {
                this.onItemClick((TvShowItem) item, (ImageView) posterImage);
                return kotlin.Unit.INSTANCE;
            }

            public final void onItemClick(TvShowItem item, ImageView posterImage) {
                Intrinsics.checkParameterIsNotNull(item, "item");
                Intrinsics.checkParameterIsNotNull(posterImage, "posterImage");
                DetailsActivity.Launcher.launch(SearchActivity.this, item.getId(), posterImage);
            }
        }
        ((TvShowGridView) this.findCachedView(R.id.search_grid)).setOnItemClick(new ItemClickLambda());
        // No-argument callback for the grid's infinite scroll; each call asks the view model for
        // the page after the current end cursor.
        final class LoadMoreLambda extends Lambda implements kotlin.jvm.functions.Function0 {
            LoadMoreLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                this.loadMore();
                return kotlin.Unit.INSTANCE;
            }

            public final void loadMore() {
                SearchActivity.getViewModel(SearchActivity.this).loadNextPage();
            }
        }
        ((TvShowGridView) this.findCachedView(R.id.search_grid)).setInfiniteScrollListener(new LoadMoreLambda());
        ((SearchView) this.findCachedView(R.id.search_field)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting searches again even when the text equals the current query, unlike the
            // change handler; returning false leaves the SearchView's default submit handling in
            // place.
            @Override
            public boolean onQueryTextSubmit(String query) {
                ((TvShowGridView) SearchActivity.this.findCachedView(R.id.search_grid)).startNewList();
                SearchActivity.getViewModel(SearchActivity.this).search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A recreated screen (a rotation) gets its text back: the pages of that query stay.
                if (newText.equals(SearchActivity.getViewModel(SearchActivity.this).getQuery())) {
                    return false;
                }
                ((TvShowGridView) SearchActivity.this.findCachedView(R.id.search_grid)).startNewList();
                // Every change to a new text starts its own query, so typing "abc" issues three
                // searches: "a", "ab", then "abc". Returning false lets the SearchView treat the
                // change as usual.
                SearchActivity.getViewModel(SearchActivity.this).search(newText);
                return false;
            }
        });
    }

    /**
     * Holds only start; the public constructor taking a DefaultConstructorMarker, given null by
     * the launcher field, just delegates to the private one.
     */
    public static final class SearchLauncher {
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, SearchActivity.class));
        }

        private SearchLauncher() {
        }

        public SearchLauncher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
