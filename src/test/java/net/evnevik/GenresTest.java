/*
 * Checks the genres screen opened from the drawer: it lists the catalogue's genres in map order,
 * opens a genre's listing, and refreshes by menu and by pull, showing its empty and error
 * messages.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.evnevik.apistub.Catalogue;

import org.junit.Test;

public class GenresTest extends AppTest {

  /** Opens Genres from the drawer and waits for the API's genres. */
  Activity openGenres() throws Exception {
    Activity home = launchApp();
    ((NavigationView) home.findViewById(R.id.main_nav)).getMenu().performIdentifierAction(R.id.nav_genres, 0);
    List<String> names = new ArrayList<>();
    api.data.genres.values().forEach(g -> names.add(g.name()));
    // genres_items exists only once the fragment is attached, so it is checked for null first.
    await(() -> home.findViewById(R.id.genres_items) != null && texts(home.findViewById(R.id.genres_items)).equals(names));
    assertEquals(home.getString(R.string.genres), home.getActionBar().getTitle());
    return home;
  }

  @Test
  public void drawerGenresListTheApiGenresAndAGenreOpensItsListing() throws Exception {
    Activity home = openGenres();
    ((RecyclerView) home.findViewById(R.id.genres_items)).getChildAt(0).performClick();
    Activity a = ListingTest.next(home);
    assertEquals("Drama", a.getActionBar().getTitle());
    // The listing's first page: genre 1's shows ordered by name then id, ten of them.
    List<String> drama = ListingTest.apiNames(api.data, "1", null, "name,id").subList(0, 10);
    await(() -> ListingTest.names(a, R.id.listing_grid).equals(drama));
  }

  @Test
  public void genresRefreshByMenuAndPullAndShowEmptyAndErrorMessages() throws Exception {
    Activity home = openGenres();
    View message = home.findViewById(R.id.genres_message);
    api.data.genres.put("7", new Catalogue.Genre("7", "Western"));
    shadowOf(home).clickMenuItem(R.id.action_refresh);
    await(() -> texts(home.findViewById(R.id.genres_items)).contains("Western"));
    api.data.genres.clear();
    long t = SystemClock.uptimeMillis();
    // A drag down from y 10 to 400 at x 50, sent as down, move and up events, triggers the pull
    // refresh.
    for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
      home.findViewById(R.id.genres_content).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
    }
    // With the genres cleared, the reload shows the empty message.
    await(() -> texts(message).equals(List.of(home.getString(R.string.genres_empty))));
    api.failing = true;
    // A failing API turns the next refresh into the error message.
    shadowOf(home).clickMenuItem(R.id.action_refresh);
    await(() -> texts(message).equals(List.of(home.getString(R.string.genres_error))));
  }
}
