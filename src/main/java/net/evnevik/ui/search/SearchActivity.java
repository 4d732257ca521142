package net.evnevik.ui.search;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.o;
import android.arch.lifecycle.t;
import android.arch.lifecycle.u;
import android.arch.lifecycle.v;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.k;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import d.d.b.h;
import d.d.b.i;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.evnevik.IdHolder;
import net.evnevik.tvshow.AllTvShowsQuery;
import net.evnevik.tvshow.Resource;
import net.evnevik.tvshow.fragment.TvShowFragment;
import net.evnevik.ui.common.TvShowGridView;
import net.evnevik.ui.common.TvShowItem;
import net.evnevik.ui.details.DetailsActivity;

/**
 * Search screen: a search field drives queries through SearchViewModel, and results render into a
 * grid that pages in more items on scroll.
 */
public final class SearchActivity extends b.a.a.b_2 {
    /**
     * Shared launcher, so callers start this screen without building the intent themselves.
     */
    public static final SearchActivity.SearchLauncher launcher = new SearchActivity.SearchLauncher(null);
    /**
     * Set by SearchActivityInjector; it must be in place before onCreate asks the provider for the
     * view model.
     */
    public u.b_2 viewModelFactory;
    private SearchViewModel viewModel;
    private HashMap viewCache;

    /**
     * Accessor used by the listener classes; it fails fast if called before onCreate assigns the
     * view model.
     */
    public static final SearchViewModel getViewModel(SearchActivity activity) {
        SearchViewModel model = activity.viewModel;
        if (model == null) {
            h.b("viewModel");
        }
        return model;
    }

    /**
     * Maps one Resource emission onto the grid. A null emission is ignored, so the grid keeps
     * whatever it last showed.
     */
    private final void renderState(Resource<? extends AllTvShowsQuery.Data> state) {
        if (state == null) {
            return;
        }
        Resource.Status status = state.getStatus();
        switch (status) {
            case LOADING:
                ((TvShowGridView) this.findCachedView(IdHolder.ViewIds.search_grid)).showLoading();
                return;
            case ERROR: {
                ((TvShowGridView) this.findCachedView(IdHolder.ViewIds.search_grid)).showError();
                Context context = (Context) this;
                // The dialog is shown on every ERROR emission, so repeated failures each show a
                // new dialog.
                new android.support.v7.app.d_2.a_2(context).a(net.evnevik.R.string.something_went_wrong)
                        .b(net.evnevik.R.string.tv_shows_error).a(android.R.string.ok, null).c();
                return;
            }
            case OK: {
                // An OK state is expected to always carry data; a null here fails through h.a()
                // instead of rendering an empty grid.
                Object value = state.getData();
                if (value == null) {
                    h.a();
                }

                AllTvShowsQuery.Data data = (AllTvShowsQuery.Data) value;
                TvShowGridView grid = (TvShowGridView) this.findCachedView(IdHolder.ViewIds.search_grid);
                AllTvShowsQuery.AllTvShows allTvShows = data.getAllTvShows();
                h.a(allTvShows, "data.allTvShows");
                List<AllTvShowsQuery.Item> items = allTvShows.getItems();
                h.a(items, "data.allTvShows.items");
                Iterable<AllTvShowsQuery.Item> iterable = (Iterable) items;
                // Presizes the list to the source size, falling back to 10 when the iterable's
                // size is not known.
                int capacity = d.a.e_2.a(iterable, 10);
                Collection<TvShowItem> showItems = (Collection) new ArrayList<>(capacity);

                // Every field of a result is required; any null id, name, year or small poster URL
                // stops the whole render rather than skipping that one show.
                for (AllTvShowsQuery.Item it : iterable) {
                    h.a(it, "it");
                    AllTvShowsQuery.Item.Fragments fragments = it.getFragments();
                    h.a(fragments, "it.fragments");
                    TvShowFragment tvShow = fragments.getTvShowFragment();
                    h.a(tvShow, "tvShow");
                    String id = tvShow.getId();
                    h.a(id, "tvShow.id");
                    String name = tvShow.getName();
                    h.a(name, "tvShow.name");
                    String year = tvShow.getYear();
                    h.a(year, "tvShow.year");
                    TvShowFragment.PosterImage posterImage = tvShow.getPosterImage();
                    h.a(posterImage, "tvShow.posterImage");
                    String posterUrl = posterImage.getSmall();
                    h.a(posterUrl, "tvShow.posterImage.small");
                    showItems.add(new TvShowItem(id, name, year, posterUrl));
                }

                // Replaces the grid contents with the full list, which after paging is the merged
                // set from every page loaded so far.
                grid.showItems((List) showItems);
                return;
            }
            default:
                return;
        }
    }

    public static final void handleResult(SearchActivity activity, Resource resource) {
        activity.renderState(resource);
    }

    /**
     * Memoizes findViewById per id. A null lookup is stored too but looked up again next time,
     * because a null entry reads as a miss.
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
        // The toolbar is installed as the action bar before k() is read, otherwise k() could
        // return null and trip the check below.
        this.a((Toolbar) this.findCachedView(IdHolder.ViewIds.search_toolbar));
        android.support.v7.app.a_2 actionBar = this.k();
        if (actionBar == null) {
            h.a();
        }

        actionBar.a(true);
        u.b_2 factory = this.viewModelFactory;
        if (factory == null) {
            h.b("viewModelFactory");
        }

        // Provided through the factory so one SearchViewModel outlives configuration changes and
        // keeps its query and results.
        t provided = v.a((k) this, factory).a(SearchViewModel.class);
        h.a(provided, "ViewModelProviders.of(fr\u2026ity, this)[T::class.java]");
        this.viewModel = (SearchViewModel) provided;
        SearchViewModel model = this.viewModel;
        if (model == null) {
            h.b("viewModel");
        }

        ((LiveData) model.getResults()).a((android.arch.lifecycle.h) this, (o) new o() {
            @Override
            public final void a(Object value) {
                Resource resource = (Resource) value;
                SearchActivity.handleResult(SearchActivity.this, resource);
            }
        });
        final class ItemClickLambda extends i implements d.d.a.c_2 {
            ItemClickLambda() {
                super(2);
            }

            @Override
            public Object a(Object item, Object posterImage) {
                this.onItemClick((TvShowItem) item, (ImageView) posterImage);
                return d.k.a;
            }

            public final void onItemClick(TvShowItem item, ImageView posterImage) {
                h.b(item, "item");
                h.b(posterImage, "posterImage");
                // The poster view goes along so the details screen can use it for the launch.
                DetailsActivity.launcher.start((Activity) SearchActivity.this, item.getId(), posterImage);
            }
        }
        ((TvShowGridView) this.findCachedView(IdHolder.ViewIds.search_grid)).setOnItemClick((d.d.a.c_2) new ItemClickLambda());
        final class LoadMoreLambda extends i implements d.d.a.a_2 {
            LoadMoreLambda() {
                super(0);
            }

            @Override
            public Object a() {
                this.loadMore();
                return d.k.a;
            }

            public final void loadMore() {
                // Pages from the view model's current query and the end cursor of the last result.
                SearchActivity.getViewModel(SearchActivity.this).loadNextPage();
            }
        }
        ((TvShowGridView) this.findCachedView(IdHolder.ViewIds.search_grid)).setInfiniteScrollListener((d.d.a.a_2) new LoadMoreLambda());
        ((SearchView) this.findCachedView(IdHolder.ViewIds.search_field)).setOnQueryTextListener((SearchView.OnQueryTextListener) (new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both listeners return false so the SearchView still does its default handling
                // after the search has been started.
                SearchActivity.getViewModel(SearchActivity.this).search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke starts a new network query; nothing here debounces or cancels
                // earlier ones.
                SearchActivity.getViewModel(SearchActivity.this).search(newText);
                return false;
            }
        }));
    }

    public static final class SearchLauncher {
        public final void start(Context context) {
            h.b(context, "context");
            context.startActivity(new Intent(context, SearchActivity.class));
        }

        private SearchLauncher() {
        }

        /**
         * The marker argument is ignored; it only reaches the private constructor.
         */
        public SearchLauncher(d.d.b.e_2 marker) {
            this();
        }
    }
}
