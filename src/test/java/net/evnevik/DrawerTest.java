/*
 * Exercises the main screen's navigation drawer for a guest and for a signed-in user: its header
 * texts, its items, the fragments and activities they open, and the toolbar title each sets.
 * Helpers find a shown text view by its text, tap the toolbar's drawer button, choose an item and
 * check that the drawer closed, and read the next started activity, the content fragment and the
 * action bar title.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import net.evnevik.apistub.Catalogue;
import net.evnevik.ui.common.UiState;
import net.evnevik.ui.likedlisting.LikedListingActivity;
import net.evnevik.ui.main.genres.GenresFragment;
import net.evnevik.ui.main.home.HomeFragment;
import net.evnevik.ui.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class DrawerTest extends AppTest {

  /** The shown view under root whose text is text (null if none). */
  static View find(View root, String text) {
    // Hidden subtrees are skipped; the search is depth-first and returns the first match.
    if (root.getVisibility() != View.VISIBLE) return null;
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View v = find(((ViewGroup) root).getChildAt(i), text);
      if (v != null) return v;
    }
    return null;
  }

  /** Taps the toolbar's drawer button. */
  static void toggle(Activity a) {
    ViewGroup toolbar = a.findViewById(R.id.main_toolbar);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      // Every image button in the toolbar is tapped; the drawer toggle is expected to be the only
      // one.
      if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }
  }

  /** Opens the drawer and taps the item called name; the drawer closes. */
  static void choose(Activity a, int name) {
    toggle(a);
    find(a.findViewById(R.id.main_nav), a.getString(name)).performClick();
    // An always-true condition still idles the main looper once, letting the drawer finish closing
    // before the check.
    await(() -> true);
    assertFalse(((DrawerLayout) a.findViewById(R.id.main_drawer)).isDrawerOpen(Gravity.START));
  }

  static String started(Activity a) {
    return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
  }

  static Object content(Activity a) {
    return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.main_content);
  }

  static CharSequence title(Activity a) {
    return ((AppCompatActivity) a).getSupportActionBar().getTitle();
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to tell the backdrop's colour
  public void guestDrawerNavigatesBetweenHomeGenresAndSettings() throws Exception {
    Activity a = launchApp();
    View nav = a.findViewById(R.id.main_nav);
    assertEquals(a.getString(R.string.guest), ((TextView) a.findViewById(R.id.main_userName)).getText().toString());
    assertEquals("Ad", ((TextView) a.findViewById(R.id.main_banner)).getText().toString());
    assertEquals(a.getString(R.string.tv_shows), title(a));
    // A guest's drawer has no liked shows item.
    assertEquals(null, find(nav, a.getString(R.string.liked_tv_shows)));
    DrawerLayout drawer = a.findViewById(R.id.main_drawer);
    toggle(a);
    assertTrue(drawer.isDrawerOpen(Gravity.START));
    // The backdrop of a show of the API stand-in, picked at random.
    Request backdrop = (Request) a.findViewById(R.id.main_backdrop).getTag();
    // The backdrop view's tag is its Glide request; either failure or completion ends the wait.
    await(() -> backdrop.isFailed() || backdrop.isComplete());
    Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.main_backdrop)).getDrawable()).getBitmap();
    // The top-left pixel must equal, with full alpha added, the colour Catalogue.color gives some
    // show id; native graphics mode makes the pixel readable.
    assertTrue(api.data.shows.keySet().stream().anyMatch(id -> shown.getPixel(0, 0) == (0xFF000000 | Catalogue.color(id, true))));
    // Back first closes the open drawer without finishing the activity.
    a.onBackPressed();
    assertFalse(drawer.isDrawerOpen(Gravity.START));
    assertFalse(a.isFinishing());

    choose(a, R.string.genres);
    assertTrue(content(a) instanceof GenresFragment);
    assertEquals(a.getString(R.string.genres), title(a));
    String genre = api.data.genres.values().iterator().next().name();
    await(() -> texts(a.findViewById(R.id.main_content)).contains(genre));
    // Back from genres returns to home, whose latest row then shows ten shows again.
    a.onBackPressed();
    assertTrue(content(a) instanceof HomeFragment);
    await(() -> StartTest.names(a, R.id.home_latest).size() == 10);
    assertEquals(a.getString(R.string.tv_shows), title(a));
    choose(a, R.string.genres);
    // Choosing the TV shows item from genres also returns to home.
    choose(a, R.string.tv_shows);
    assertTrue(content(a) instanceof HomeFragment);
    assertEquals(a.getString(R.string.tv_shows), title(a));
    choose(a, R.string.settings);
    assertEquals(SettingsActivity.class.getName(), started(a));
  }

  @Test
  public void likedItemNameAndLoginBlockFollowTheUserState() throws Exception {
    Activity a = launchSignedIn();
    String name = ((UiState.UserState) UiState.Companion.getUserState().getValue()).getUser().getName();
    assertEquals(name, ((TextView) a.findViewById(R.id.main_userName)).getText().toString());
    assertEquals(View.GONE, a.findViewById(R.id.home_facebookLogin).getVisibility());
    choose(a, R.string.liked_tv_shows);
    assertEquals(LikedListingActivity.class.getName(), started(a));
    // LiveData.setValue notifies active observers at once on the main thread, so the drawer and
    // header reflect the guest state with no waiting.
    UiState.Companion.getUserState().setValue(UiState.GuestState.INSTANCE);
    assertEquals(null, find(a.findViewById(R.id.main_nav), a.getString(R.string.liked_tv_shows)));
    assertEquals(a.getString(R.string.guest), ((TextView) a.findViewById(R.id.main_userName)).getText().toString());
    assertEquals(View.VISIBLE, a.findViewById(R.id.home_facebookLogin).getVisibility());
  }
}
