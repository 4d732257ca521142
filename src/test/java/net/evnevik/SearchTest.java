/*
 * Tests of the search screen against the API stub. The first opens search from the home menu. It
 * checks the empty message, then pages result lists for successive queries, including a query
 * typed while the previous one's second page is still loading. It then checks the details intent,
 * up navigation and rotation. The second makes the stub fail for a search and expects both the
 * dialog and the grid message. Grid reading and scrolling reuse the `ListingTest` helpers.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import java.util.List;

import net.evnevik.ui.main.MainActivity;
import net.evnevik.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends AppTest {

  @Test
  public void homeSearchSearchesEachTextAndPagesResultsOnScroll() throws Exception {
    Activity home = launchApp();
    shadowOf(home).clickMenuItem(R.id.action_search);
    ActivityController<? extends Activity> c = ListingTest.nextController(home);
    Activity a = c.get();
    SearchView field = a.findViewById(R.id.search_field);
    // A query that matches nothing must show the empty message.
    field.setQuery("zzz", false);
    await(() -> ListingTest.message(a, R.id.search_grid).equals(a.getString(R.string.tv_shows_empty)));
    List<String> the = ListingTest.apiNames(api.data, null, "the", "name,id");
    field.setQuery("the", false);
    // The first page is the first 10 stub matches in name, id order.
    await(() -> ListingTest.names(a, R.id.search_grid).equals(the.subList(0, 10)));
    // Asks for the second page of "the"; "e" replaces it while it loads, with as many items.
    ((RecyclerView) a.findViewById(R.id.search_grid).findViewById(R.id.grid_content)).scrollBy(0, 500);
    for (String query : new String[] {"e", "s"}) { // "s" after the end of "e"
      List<String> found = ListingTest.apiNames(api.data, null, query, "name,id");
      field.setQuery(query, false);
      await(() -> ListingTest.names(a, R.id.search_grid).equals(found.subList(0, 10)));
      // Two scrolls reach the full result list; the third must add nothing.
      ListingTest.scroll(a, R.id.search_grid);
      ListingTest.scroll(a, R.id.search_grid);
      assertEquals(found, ListingTest.names(a, R.id.search_grid));
      ListingTest.scroll(a, R.id.search_grid);
      assertEquals(found, ListingTest.names(a, R.id.search_grid));
    }
    // The first "s" result in name, id order is the first item laid out, since the grid is
    // expected at the top at this point.
    ListingTest.opensDetails(a, R.id.search_grid, api.data.sorted(api.data.find(null, "s"), "name,id").get(0).id);
    // Up from search leads to `MainActivity`.
    assertEquals(MainActivity.class.getName(), a.getParentActivityIntent().getComponent().getClassName()); // up
    ListingTest.rotationKeeps(c, R.id.search_grid, ListingTest.apiNames(api.data, null, "s", "name,id"));
  }

  @Test
  public void failedSearchShowsErrorMessageAndDialog() throws Exception {
    Activity s = ListingTest.starter();
    SearchActivity.launcher.start(s);
    Activity a = ListingTest.next(s);
    // Set after the screen is built, so only the search request fails.
    api.failing = true;
    ((SearchView) a.findViewById(R.id.search_field)).setQuery("the", false);
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals(a.getString(R.string.tv_shows_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    // The dialog carries the full error text, while the grid shows the short one.
    assertEquals(a.getString(R.string.tv_shows_error_simple), ListingTest.message(a, R.id.search_grid));
  }
}
