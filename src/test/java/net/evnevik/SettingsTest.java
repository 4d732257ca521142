/*
 * Drives the Settings screen under Robolectric the way a user reaches it, from the main screen's
 * navigation drawer. openSettings launches the app, fires the drawer's settings item and builds
 * SettingsActivity from the intent the main activity tried to start. It keeps the main activity in
 * a field so a test can check its drawer and home screen afterwards. row finds a settings row by
 * its tag, and the tests use it to check the action bar, the version row, cache clearing, the
 * legal dialog, and the account row's failed login, login and logout against the inherited api.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;

import java.util.List;

import net.evnevik.ui.main.MainActivity;
import net.evnevik.ui.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
  /**
   * Set by openSettings and kept so a test can check the main screen's drawer header and home
   * login button after acting on Settings.
   */
  Activity main;

  /** Opens Settings from the drawer, as the app does. */
  Activity openSettings() throws Exception {
    main = launchApp();
    ((NavigationView) main.findViewById(R.id.main_nav)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
    // The drawer item only asks main to start an activity, and Robolectric records that intent
    // instead of running it, so the Settings activity is built from it by hand and set up to the
    // resumed state.
    return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
  }

  /**
   * Looks only inside settings_content, with tags such as "version" or "account"; findViewWithTag
   * gives null when no view there carries the tag.
   */
  static View row(Activity settings, String key) {
    return settings.findViewById(R.id.settings_content).findViewWithTag(key);
  }

  @Test
  public void settingsShowsItsRowsClearsTheCacheAndShowsTheLegalText() throws Exception {
    Activity settings = openSettings();
    assertEquals("Configurações", settings.getActionBar().getTitle());
    // Masks out the other display flags so only the home-as-up bit is compared.
    assertEquals(ActionBar.DISPLAY_HOME_AS_UP, settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    assertEquals(MainActivity.class.getName(), settings.getParentActivityIntent().getComponent().getClassName());
    assertEquals(List.of("Versão", "1.0.2"), texts(row(settings, "version")));
    row(settings, "clear_cache").performClick();
    assertNull(ShadowToast.getTextOfLatestToast()); // the click does not wait for the caches
    await(() -> settings.getString(R.string.clear_cache_ok).equals(ShadowToast.getTextOfLatestToast()));
    row(settings, "legal").performClick();
    // dialogMessage reads the most recent alert dialog, so this checks that the legal row opened
    // one holding legal_text.
    assertEquals(settings.getString(R.string.legal_text), SignInTest.dialogMessage());
  }

  @Test
  public void theAccountRowLogsInAndOutAndIsDisabledWhileALoginRuns() throws Exception {
    Activity settings = openSettings();
    View account = row(settings, "account");
    // The row's title and summary as a signed-out user sees them; the row must return to exactly
    // these after a failed login and after logout.
    List<String> guest = List.of(settings.getString(R.string.facebook_login), settings.getString(R.string.facebook_login_summary));
    assertEquals(guest, texts(account));
    // With api.failing set the login exchange fails, so this first click exercises the error path.
    api.failing = true;
    account.performClick();
    // The row is disabled as soon as the click starts a login and enabled again only when that
    // login ends, failed or not, so it cannot be clicked while the login runs.
    assertFalse(account.isEnabled());
    await(() -> account.isEnabled());
    assertEquals(settings.getString(R.string.facebook_login_error), SignInTest.dialogMessage());
    assertEquals(guest, texts(account));
    api.failing = false;
    account.performClick();
    assertFalse(account.isEnabled());
    // Waits on both because the row being enabled again does not by itself show that the drawer
    // header has switched to the user.
    await(() -> account.isEnabled() && SignInTest.header(main).equals("Ana Souza"));
    // Once signed in, the title carries the user's name, for example "Sair (Ana Souza)".
    assertEquals(List.of("Sair (Ana Souza)", settings.getString(R.string.facebook_logout_summary)), texts(account));
    account.performClick();
    // Only the main looper's queued tasks are run, with no waiting, so logout must finish on the
    // main thread.
    shadowOf(settings.getMainLooper()).idle();
    assertEquals(guest, texts(account));
    // Logout must leave the saved token as the empty string, hide the liked-shows drawer item and
    // show the home login button again.
    assertEquals("", SignInTest.token());
    assertEquals("Visitante", SignInTest.header(main));
    assertFalse(SignInTest.liked(main).isVisible());
    assertEquals(View.VISIBLE, main.findViewById(R.id.home_facebookLogin).getVisibility());
  }
}
