/*
 * Checks that the app opens on the home screen with three rows, each listing the first ten shows
 * of the inherited api's catalogue in the order given by that row's sort keys. names reads a row's
 * shown names from its texts, and apiNames builds the expected list from api.data.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.evnevik.apistub.Catalogue;

import org.junit.Test;

public class StartTest extends AppTest {

  /** The show names that a row shows, as its texts alternate name and subtitle after its title. */
  static List<String> names(Activity activity, int rowId) {
    List<String> texts = texts(activity.findViewById(rowId));
    List<String> names = new ArrayList<>();
    // Skips the row title at index 0 and takes every other text; for texts [title, A, a-sub, B,
    // b-sub], i runs 1 and 3, giving [A, B].
    for (int i = 1; i < texts.size(); i += 2) {
      names.add(texts.get(i));
    }
    return names;
  }

  List<String> apiNames(String sort) {
    List<String> names = new ArrayList<>();
    for (Catalogue.Show show : api.data.sorted(api.data.find(null, null), sort)) {
      names.add(show.name);
    }
    // A row is expected to show ten shows; subList throws IndexOutOfBoundsException if the
    // catalogue holds fewer than ten.
    return names.subList(0, 10);
  }

  @Test
  public void appStartsOnHomeWithTheThreeRowsOfTheApi() throws Exception {
    Activity activity = launchApp();
    // Each row is compared with the catalogue under its own sort keys, so a row showing the right
    // shows in the wrong order fails.
    assertEquals(apiNames("-latest_episode,name,id"), names(activity, R.id.home_latest));
    assertEquals(apiNames("-likes,-views,name,id"), names(activity, R.id.home_popular));
    assertEquals(apiNames("-created_at,-id"), names(activity, R.id.home_newlyAdded));
  }
}
