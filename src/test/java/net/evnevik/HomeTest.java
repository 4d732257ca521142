/*
 * Robolectric tests of the home screen against the API stub in `api`. They check what the three
 * rows show, two ways of refreshing, the listing, details and search screens the home opens, and
 * the single error a failed refresh raises. `show()` picks expected shows from the stub's
 * catalogue in a given order. `refreshesWith()` changes that catalogue so a refresh has a visible
 * effect, and `pull()` produces the swipe gesture for one of the refresh paths.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import net.evnevik.apistub.Catalogue.Show;
import net.evnevik.ui.details.DetailsActivity;
import net.evnevik.ui.listing.ListingActivity;
import net.evnevik.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

  /**
   * Finds every show (no genre, no query), sorts them by the comma-separated sort spec and returns
   * position i, so it throws if the catalogue holds fewer than i + 1 shows.
   */
  Show show(String sort, int i) {
    return api.data.sorted(api.data.find(null, null), sort).get(i);
  }

  /** Makes the 12th most popular show the most popular, refreshes and waits for home to show it. */
  void refreshesWith(Activity a, Runnable refresh) {
    // The stub's data is changed in place, so the change persists between calls. On the second
    // call, index 11 is read from the order the first call produced, and a different show is
    // promoted.
    Show next = show("-likes,-views,name,id", 11);
    // One like above the current leader puts `next` first under the "-likes" key, whatever its
    // views, name or id.
    next.likeCount = show("-likes,-views,name,id", 0).likeCount + 1;
    // Taken before the refresh so the final assert can check that the spinner this refresh started
    // was turned off again.
    SwipeRefreshLayout content = a.findViewById(R.id.home_content);
    refresh.run();
    // Waiting for the promoted name proves the row was reloaded from the stub rather than redrawn
    // from data already held.
    await(() -> StartTest.names(a, R.id.home_popular).get(0).equals(next.name));
    assertFalse(content.isRefreshing());
  }

  /**
   * Builds a vertical drag at x = 50: down at y = 5, moves to 20 dp and 100 dp, up at 100 dp.
   * Distances are multiplied by density so the pull covers the same dp distance on any screen.
   * Each event reuses time t, and e[0] carries the action code as a float, cast back to int.
   */
  static void pull(View v) {
    long t = SystemClock.uptimeMillis();
    float d = v.getResources().getDisplayMetrics().density;
    for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 20 * d},
        {MotionEvent.ACTION_MOVE, 100 * d}, {MotionEvent.ACTION_UP, 100 * d}}) {
      v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
    }
  }

  @Test
  public void homeShowsSubtitlesRefreshesAndOpensListingDetailsAndSearch() throws Exception {
    Activity a = launchApp();
    Show latest = show("-latest_episode,name,id", 0), added = show("-created_at,-id", 0);
    // subList(1, 3) skips the row's first text and takes the first item's name and its subtitle.
    // Here the subtitle is the formatted season and episode number; in the newly added row below
    // it is the year.
    assertEquals(List.of(latest.name, a.getString(R.string.episode_number, latest.getLatestEpisode().season,
        latest.getLatestEpisode().number)), texts(a.findViewById(R.id.home_latest)).subList(1, 3));
    assertEquals(List.of(added.name, added.year), texts(a.findViewById(R.id.home_newlyAdded)).subList(1, 3));
    assertEquals(View.VISIBLE, a.findViewById(R.id.home_facebookLogin).getVisibility());

    refreshesWith(a, () -> pull(a.findViewById(R.id.home_content)));
    refreshesWith(a, () -> shadowOf(a).clickMenuItem(R.id.action_refresh));

    // Row order matches listing kinds 1, 2 and 3, so rows[kind - 1] pairs latest with 1, popular
    // with 2 and newly added with 3.
    int[] rows = {R.id.home_latest, R.id.home_popular, R.id.home_newlyAdded};
    for (int kind = 1; kind <= 3; kind++) {
      a.findViewById(rows[kind - 1]).findViewById(R.id.row_title).performClick();
      Intent listing = shadowOf(a).getNextStartedActivity();
      assertEquals(ListingActivity.class.getName(), listing.getComponent().getClassName());
      assertEquals(kind, listing.getIntExtra("net.evnevik.ui.listing.kind", 0));
    }
    // The first laid-out poster of the newly added row is `added`, so its details intent must
    // carry that id.
    RecyclerView posters = a.findViewById(R.id.home_newlyAdded).findViewById(R.id.row_items);
    posters.getChildAt(0).performClick();
    Intent details = shadowOf(a).getNextStartedActivity();
    assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(added.id, details.getStringExtra("net.evnevik.ui.details.tv_show_id"));
    shadowOf(a).clickMenuItem(R.id.action_search);
    assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void failedLoadShowsOneErrorAndKeepsTheRowsAfterReturnsFromGenres() throws Exception {
    Activity a = launchApp();
    // Going to genres and back twice checks that the home rows survive repeated returns before the
    // failing refresh.
    for (int i = 0; i < 2; i++) {
      DrawerTest.choose(a, R.string.genres);
      a.onBackPressed();
    }
    await(() -> StartTest.names(a, R.id.home_popular).size() == 10);
    List<String> shown = texts(a.findViewById(R.id.home_popular));
    // With the stub stopped, the menu refresh below must fail.
    api.stop();
    shadowOf(a).clickMenuItem(R.id.action_refresh);
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals(a.getString(R.string.tv_shows_error),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    // Counts every dialog shown during the test, so the failure must produce exactly one dialog
    // and not one per row.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.home_content)).isRefreshing());
    // The rows loaded before the failure must remain as they were.
    assertEquals(shown, texts(a.findViewById(R.id.home_popular)));
  }
}
