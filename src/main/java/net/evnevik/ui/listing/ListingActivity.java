/*
 * Shows a grid of TV shows, either one of three fixed listings or the shows of one genre, chosen
 * by intent extras. onCreate gets a ListingViewModel through the injected factory, observes its
 * tvShows live data and starts the matching load. Each new Resource passes through handleResult
 * into renderState, which switches the grid between loading, items and error. For genre listings,
 * the grid's infinite-scroll callback asks the view model for the next page. For every listing, an
 * item tap opens the details screen. Views are fetched through findCachedView, so repeated lookups
 * by id read a map instead of searching the layout.
 */
package net.evnevik.ui.listing;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import dagger.android.support.DaggerAppCompatActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evnevik.R;
import net.evnevik.tvshow.Resource;
import net.evnevik.tvshow.TvShowsQuery;
import net.evnevik.tvshow.fragment.TvShowFragment;
import net.evnevik.ui.common.TvShowGridView;
import net.evnevik.ui.common.TvShowItem;
import net.evnevik.ui.details.DetailsActivity;

public final class ListingActivity extends DaggerAppCompatActivity {

    /**
     * Holds startByKind and startByTitle, the two ways other screens build the intent that opens
     * this activity.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Maps view ids to views for findCachedView and is created on the first lookup.
     */
    private HashMap viewCache;
    private ListingViewModel viewModel;
    /**
     * Filled by Dagger injection before onCreate reads it to build the view model; it is public so
     * ListingActivityInjector can assign it.
     */
    public ViewModelProvider.Factory viewModelFactory;

    public ListingActivity() {
    }

    /**
     * Static accessor used by the next-page callback; it reads the field on each call, so it sees
     * the view model that onCreate assigned.
     */
    public static final ListingViewModel getViewModel(ListingActivity listingActivity) {
        return listingActivity.viewModel;
    }

    /**
     * A null resource is ignored. In the OK case every query item becomes a TvShowItem and the
     * grid receives the whole list. ERROR also shows a dialog that its OK button dismisses.
     */
    private final void renderState(Resource<? extends TvShowsQuery.Data> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.getStatus()) {
            case LOADING:
                ((TvShowGridView) findCachedView(R.id.listing_grid)).showLoading();
                break;
            case OK: {
                TvShowsQuery.Data data = resource.getData();
                TvShowGridView grid = (TvShowGridView) this.findCachedView(R.id.listing_grid);

                TvShowsQuery.AllTvShows allTvShows = data.getAllTvShows();

                List<TvShowsQuery.Item> items = allTvShows.getItems();

                // collectionSizeOrDefault returns the size of a collection, so with 20 items the
                // list starts with room for 20; the 10 applies only to inputs that are not
                // collections.
                List<TvShowItem> gridItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));

                for (TvShowsQuery.Item it : items) {
                    TvShowsQuery.Item.Fragments fragments = it.getFragments();
                    TvShowFragment tvShow = fragments.getTvShow();
                    // Each grid item takes the id, name, year and small poster from the item's
                    // tvShow fragment.
                    gridItems.add(new TvShowItem(tvShow.getId(), tvShow.getName(), tvShow.getYear(), tvShow.getPosterImage().getSmall()));
                }

                grid.showItems(gridItems);
                break;
            }
            case ERROR:
                ((TvShowGridView) findCachedView(R.id.listing_grid)).showError();
                new AlertDialog.Builder(this)
                        .setTitle(R.string.something_went_wrong)
                        .setMessage(R.string.tv_shows_error)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            default:
        }
    }

    /**
     * Static entry point that the live-data observer calls; it forwards to the private
     * renderState.
     */
    public static final void handleResult(ListingActivity listingActivity, Resource resource) {
        listingActivity.renderState(resource);
    }

    // Looks a view up once and keeps it for later calls with the same id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null from findViewById is stored too, but a null entry reads as absent, so the view is
        // looked up again on the next call.
        if (view == null)
            view = this.findViewById(id);
        else
            return view;

        this.viewCache.put(Integer.valueOf(id), view);

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs the Dagger injection, so viewModelFactory is set before it is used
        // below.
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_listing);

        // The toolbar must be installed as the action bar before getSupportActionBar can return it
        // for the title calls below.
        this.setSupportActionBar((Toolbar) findCachedView(R.id.listing_toolbar));
        ActionBar actionBar = this.getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        // ViewModelProviders returns the same ListingViewModel after a rotation, so data that is
        // already loaded carries over to the new activity.
        this.viewModel = ViewModelProviders.of(this, this.viewModelFactory).get(ListingViewModel.class);
        ListingViewModel model = this.viewModel;

        // With the activity as lifecycle owner, results arrive only while it is started, and the
        // observer is removed when the activity is destroyed.
        model.getTvShows().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                ListingActivity.handleResult(ListingActivity.this, (Resource) value);
            }
        });

        // Kinds 1 to 3 are fixed listings; anything else lists the shows of one genre.
        switch (this.getIntent().getIntExtra("net.evnevik.ui.listing.kind", 0)) {
            case 1:
                actionBar.setTitle(this.getResources().getString(R.string.latest));
                model.loadLatest();
                break;
            case 2:
                actionBar.setTitle(this.getResources().getString(R.string.popular));
                model.loadPopular();
                break;
            case 3:
                actionBar.setTitle(this.getResources().getString(R.string.newly_added));
                model.loadNewlyAdded();
                break;
            // A missing kind extra reads as 0, so intents built by startByTitle land here; a
            // missing title or genre extra comes through as null.
            default:
                actionBar.setTitle(this.getIntent().getStringExtra("net.evnevik.ui.listing.title"));
                String genreId = this.getIntent().getStringExtra("net.evnevik.ui.listing.genre_id");
                model.loadGenre(genreId);

                // Wraps the next-page request as a Kotlin function with no arguments that returns
                // Unit, the shape setInfiniteScrollListener takes. Only genre listings get this
                // listener, because loadNextPage always pages with the genre sort and the stored
                // genre id.
                final class LoadNextPageAction extends Lambda implements Function0 {
                    LoadNextPageAction() {
                        super(0);
                    }

                    public final void requestNextPage() {
                        ListingActivity.getViewModel(ListingActivity.this).loadNextPage();
                    }

                    @Override
                    public Object invoke() {
                        this.requestNextPage();
                        return Unit.INSTANCE;
                    }
                }

                ((TvShowGridView) this.findCachedView(R.id.listing_grid)).setInfiniteScrollListener(new LoadNextPageAction());
        }

        // Kotlin two-argument function that the grid calls with the tapped item and its poster
        // view; it opens the details screen for the item's id and passes the poster view along.
        final class ItemClickAction extends Lambda implements Function2 {
            ItemClickAction() {
                super(2);
            }

            public final void openDetails(TvShowItem item, ImageView posterImage) {
                DetailsActivity.Launcher.launch(ListingActivity.this, item.getId(), posterImage);
            }

            @Override
            public Object invoke(Object item, Object posterImage) {
                this.openDetails((TvShowItem) item, (ImageView) posterImage);
                return Unit.INSTANCE;
            }
        }

        ((TvShowGridView) this.findCachedView(R.id.listing_grid)).setOnItemClick(new ItemClickAction());
    }

    /**
     * Static form of Companion.startByKind, as Kotlin callers reach it.
     */
    public static void startByKind(Context context, int kind) {
        Companion.startByKind(context, kind);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only the kind extra is set: 1, 2 and 3 select a fixed listing, and any other value falls
         * to the genre branch with no title or genre id.
         */
        public final void startByKind(Context context, int kind) {
            Intent intent = new Intent(context, ListingActivity.class);
            intent.putExtra("net.evnevik.ui.listing.kind", kind);
            context.startActivity(intent);
        }

        /**
         * Sets no kind, so the activity reads 0, lists the shows of genreId and uses title for the
         * action bar.
         */
        public final void startByTitle(Context context, String title, String genreId) {
            Intent intent = new Intent(context, ListingActivity.class);
            intent.putExtra("net.evnevik.ui.listing.title", title);
            intent.putExtra("net.evnevik.ui.listing.genre_id", genreId);
            context.startActivity(intent);
        }

        /**
         * Constructor taking a marker argument; the static Companion field above is built through
         * it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
