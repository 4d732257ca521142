/*
 * Shared grid helpers and tests for the listing screen and for `TvShowGridView`. The helpers start
 * screens from intents the app built, read a grid's shown names or message, scroll until loading
 * stops, simulate rotation and check the details intent. The tests cover: home row headers opening
 * one page in API order, a genre listing paging to its full list, a grid clearing an earlier empty
 * message, a failed listing, and the scroll listener's threshold.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.evnevik.apistub.Catalogue;
import net.evnevik.ui.common.TvShowGridView;
import net.evnevik.ui.common.TvShowItem;
import net.evnevik.ui.details.DetailsActivity;
import net.evnevik.ui.listing.ListingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListingTest extends AppTest {

  /** A bare activity to start screens from with the intents the app builds. */
  static Activity starter() {
    // A plain Activity, created, started and resumed, whose started-activity queue records the
    // intents the app's start helpers send.
    return Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** Builds the activity that the given one started last. */
  static Activity next(Activity from) throws Exception {
    return nextController(from).get();
  }

  /** The same, with its controller, to recreate it as a rotation does. */
  static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
    // Takes the next intent from the shadow's queue, so each call consumes one. The target class
    // is resolved from the intent's component name and built with setup(). An intent to a class
    // missing from the classpath throws ClassNotFoundException.
    Intent i = shadowOf(from).getNextStartedActivity();
    return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
        .setup();
  }

  /** The show names a grid shows: its texts alternate name and year. */
  static List<String> names(Activity a, int gridId) {
    // Keeps every second text starting at index 0. For example, [A, 2014, B, 2015] gives [A, B].
    List<String> t = texts(a.findViewById(gridId).findViewById(R.id.grid_content)), out = new ArrayList<>();
    for (int i = 0; i < t.size(); i += 2) {
      out.add(t.get(i));
    }
    return out;
  }

  /**
   * The expected names in the order the stub returns for the same genre, query and sort.
   */
  static List<String> apiNames(Catalogue data, String genreId, String query, String sort) {
    List<String> out = new ArrayList<>();
    for (Catalogue.Show s : data.sorted(data.find(genreId, query), sort)) {
      out.add(s.name);
    }
    return out;
  }

  static String message(Activity a, int gridId) {
    // Concatenates every text under the grid's message view, so it is empty when no message text
    // is shown.
    return String.join("", texts(a.findViewById(gridId).findViewById(R.id.grid_message)));
  }

  /** Scrolls the grid and waits until the grid no longer shows its loading spinner. */
  static void scroll(Activity a, int gridId) {
    ((RecyclerView) a.findViewById(gridId).findViewById(R.id.grid_content)).scrollBy(0, 500);
    // Each poll advances the main looper 300 ms so delayed loading work and view updates run
    // before the spinner is checked.
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
      return a.findViewById(gridId).findViewById(R.id.grid_loading).getVisibility() == View.GONE;
    });
  }

  /** Recreates the screen as a rotation does: its grid shows the same shows at once, loading none. */
  static void rotationKeeps(ActivityController<? extends Activity> c, int gridId, List<String> shown) {
    // recreate() replaces the activity with a new instance. After only one idle the loader must
    // already be GONE, so the names must come from state kept across recreation rather than from a
    // new request.
    Activity rotated = c.recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, rotated.findViewById(gridId).findViewById(R.id.grid_loading).getVisibility());
    assertEquals(shown, names(rotated, gridId));
  }

  /** A show of a grid opens its details. */
  static void opensDetails(Activity a, int gridId, String showId) {
    ((RecyclerView) a.findViewById(gridId).findViewById(R.id.grid_content)).getChildAt(0).performClick();
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
    assertEquals(showId, i.getStringExtra("net.evnevik.ui.details.tv_show_id"));
  }

  @Test
  public void homeRowHeadersOpenOnePageOfTheirKindInApiOrder() throws Exception {
    Activity home = launchApp();
    int[] rows = {R.id.home_latest, R.id.home_popular, R.id.home_newlyAdded};
    int[] titles = {R.string.latest, R.string.popular, R.string.newly_added};
    // The stub sort for each row, in the same order as `rows` and `titles`.
    String[] sorts = {"-latest_episode,name,id", "-likes,-views,name,id", "-created_at,-id"};
    for (int k = 0; k < 3; k++) {
      home.findViewById(rows[k]).findViewById(R.id.row_title).performClick();
      Activity a = next(home);
      // One page is 10 shows, so these sort lists must hold at least 10.
      List<String> expected = apiNames(api.data, null, null, sorts[k]).subList(0, 10);
      await(() -> names(a, R.id.listing_grid).equals(expected));
      assertEquals(home.getString(titles[k]), a.getActionBar().getTitle());
      // Up navigation from the listing must lead back to the home activity's class.
      assertEquals(home.getClass(), Class.forName(a.getParentActivityIntent().getComponent().getClassName())); // up
      scroll(a, R.id.listing_grid);
      // The names are unchanged after a scroll, so these kinds load no page beyond the first.
      assertEquals(expected, names(a, R.id.listing_grid));
      if (k == 2) {
        // Only the newly added listing is checked for details, against the first show of the whole
        // catalogue in that order.
        opensDetails(a, R.id.listing_grid, api.data.sorted(api.data.shows.values(), sorts[k]).get(0).id);
      }
    }
  }

  @Test
  public void genreListingPagesOnScrollFromTheNewerCursor() throws Exception {
    Activity s = starter();
    // Opens the listing for genre id "1", titled "Drama".
    ListingActivity.Companion.startByTitle(s, "Drama", "1");
    ActivityController<? extends Activity> c = nextController(s);
    Activity a = c.get();
    List<String> drama = apiNames(api.data, "1", null, "name,id");
    await(() -> names(a, R.id.listing_grid).equals(drama.subList(0, 10)));
    assertEquals("Drama", a.getActionBar().getTitle());
    scroll(a, R.id.listing_grid);
    // After one scroll the full genre list is shown. The second scroll must add nothing, so no
    // duplicate or extra page is appended.
    assertEquals(drama, names(a, R.id.listing_grid));
    scroll(a, R.id.listing_grid);
    assertEquals(drama, names(a, R.id.listing_grid));
    rotationKeeps(c, R.id.listing_grid, drama);
  }

  @Test
  public void gridShowsItemsWithoutTheMessageOfAnEarlierEmptyList() throws Exception {
    TvShowGridView grid = new TvShowGridView(starter());
    grid.showItems(List.of()); // a search with no results, then one whose LOADING went unseen
    // One second of looper time lets the grid finish the pending changes for the empty list before
    // items arrive.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    grid.showItems(List.of(new TvShowItem("1", "The Lighthouse Keepers", "2014", "")));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The items must be visible and the message from the empty list must be hidden.
    assertEquals(View.VISIBLE, grid.findViewById(R.id.grid_content).getVisibility());
    assertEquals(View.GONE, grid.findViewById(R.id.grid_message).getVisibility());
  }

  @Test
  public void failedListingShowsErrorMessageAndDialog() throws Exception {
    // Set before the listing starts, so its first load fails.
    api.failing = true;
    Activity s = starter();
    ListingActivity.startByKind(s, 2);
    Activity a = next(s);
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    // The grid shows the short error text, while the dialog appeared separately.
    assertEquals(a.getString(R.string.tv_shows_error_simple), message(a, R.id.listing_grid));
  }

  @Test
  public void scrollListenerAsksAtTheThresholdAndWaitsForGrowth() throws Exception {
    int[] n = {10, 10, 0, 0}; // items, laid-out item views, requests, first visible item
    Activity s = starter();
    RecyclerView grid = new RecyclerView(s) {
      @Override
      public int getChildCount() {
        return n[1];
      }
    };
    grid.setLayoutManager(new GridLayoutManager(s, 3) {
      @Override
      public int getItemCount() {
        return n[0];
      }

      @Override
      public int findFirstVisibleItemPosition() {
        return n[3];
      }
    });
    // The listener is a private nested class, reached by reflection through its constructor that
    // takes the load-more callback. Each call to the callback increments n[2].
    Constructor<?> c = Class.forName(TvShowGridView.class.getName() + "$InfiniteScrollListener").getDeclaredConstructor(Function0.class);
    c.setAccessible(true);
    grid.addOnScrollListener((RecyclerView.OnScrollListener) c.newInstance((Function0<Unit>) () -> {
      n[2]++;
      return Unit.INSTANCE;
    }));
    // {items, laid-out views, first visible item, requests so far}: a real grid lays out only the
    // visible rows (12 views of 40 items) while it is scrolled down to the end
    int[][] steps = {{10, 10, 0, 1}, {10, 10, 0, 1}, {40, 12, 0, 1}, {40, 12, 18, 1}, {40, 12, 19, 2}, {40, 12, 28, 2}, {60, 12, 28, 2}, {60, 12, 39, 3}};
    // Worked through the steps: step 1 asks because 0 + 10 views reach the 10 items; step 2 does
    // not ask again because the count has not grown. Step 4 (18 + 12 = 30 of 40) does not ask, but
    // step 5 (19 + 12 = 31, that is 40 − 9) does. Step 8 asks again only once 60 items have
    // arrived and 39 + 12 = 51, that is 60 − 9.
    for (int[] step : steps) {
      n[0] = step[0];
      n[1] = step[1];
      n[3] = step[2];
      // Any scroll triggers the listener's callback, so the faked counts are read on each step.
      grid.scrollBy(0, 10);
      assertEquals(step[3], n[2]);
    }
  }
}
