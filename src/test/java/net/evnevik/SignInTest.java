/*
 * Tests signing in from the home screen's login button. It also supplies static readers, reused by
 * SettingsTest, for the saved token, the drawer header name, the liked-shows drawer item and the
 * latest alert dialog's message. A successful login must switch the drawer and home screen to the
 * user, make later API requests carry the token as a Bearer authorization, and come back after a
 * simulated restart. A failing exchange, set through api.failing, must show the login error and
 * leave the guest state untouched.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import net.evnevik.tvshow.Preferences;
import net.evnevik.ui.common.UiState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignInTest extends AppTest {

  /**
   * Reads the token through the app's own Preferences over the default shared preferences; the
   * tests expect the empty string after a failed login or a logout.
   */
  static String token() {
    return new Preferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).getToken();
  }

  /**
   * The drawer header's user name: "Visitante" for a guest, the user's name once signed in.
   */
  static String header(Activity main) {
    return ((TextView) main.findViewById(R.id.main_userName)).getText().toString();
  }

  static MenuItem liked(Activity main) {
    return ((NavigationView) main.findViewById(R.id.main_nav)).getMenu().findItem(R.id.nav_liked_tv_shows);
  }

  /**
   * Reads the message of the most recent alert dialog, so callers first wait until the dialog has
   * been shown.
   */
  static String dialogMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void homeLoginTurnsTheAppToTheUserSendsTheTokenAndSurvivesARestart() throws Exception {
    Activity main = launchApp();
    assertEquals("Visitante", header(main));
    assertFalse(liked(main).isVisible());
    main.findViewById(R.id.home_login).performClick();
    await(() -> header(main).equals("Ana Souza"));
    assertTrue(liked(main).isVisible());
    assertEquals(View.GONE, main.findViewById(R.id.home_facebookLogin).getVisibility());
    // Refreshing makes a new API request, which lets the next line check that requests now carry
    // the saved token as "Bearer " plus the token.
    shadowOf(main).clickMenuItem(R.id.action_refresh);
    await(() -> ("Bearer " + token()).equals(api.lastAuthorization));
    // A restart: a new process starts as a guest, then the app reads the saved login
    UiState.Companion.getUserState().setValue(UiState.GuestState.INSTANCE);
    ((MaxSeriesApp) RuntimeEnvironment.getApplication()).onCreate();
    // The reset above matters: without it the user state would still hold the signed-in user, and
    // the header check below would pass even if onCreate read nothing back.
    Activity again = launchApp();
    assertEquals("Ana Souza", header(again));
    assertTrue(liked(again).isVisible());
  }

  @Test
  public void aFailedExchangeShowsTheLoginErrorAndKeepsTheGuest() throws Exception {
    Activity main = launchApp();
    api.failing = true;
    main.findViewById(R.id.home_login).performClick();
    // The dialog appears only once the failed exchange returns, so the test waits for it before
    // reading its message.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals(main.getString(R.string.facebook_login_error), dialogMessage());
    // A failed exchange must save no token and leave the drawer header and the home login button
    // as they are for a guest.
    assertEquals("", token());
    assertEquals("Visitante", header(main));
    assertEquals(View.VISIBLE, main.findViewById(R.id.home_facebookLogin).getVisibility());
  }
}
