package net.evnevik;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import net.evnevik.apistub.Catalogue;
import net.evnevik.ui.details.DetailsActivity;
import net.evnevik.ui.player.PlayerActivity;
import net.evnevik.ui.player.PlayerViewModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The player: episodes played through PlayerActivity against the API and ExoPlayer stand-ins. */
public class PlayerTest extends AppTest {
  /** The player's progress ticks (Observable.interval), stepped with the main looper's clock. */
  final TestScheduler ticks = new TestScheduler();
  /**
   * The application's default preferences. The tests change the "prefer_portuguese" and
   * "auto_play" keys here to steer the player.
   */
  final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  @Before
  public void tickByHand() {
    // Installed before any activity is built, so every computation scheduler request, including
    // the progress interval, gets the test scheduler.
    RxJavaPlugins.setComputationSchedulerHandler(s -> ticks);
  }

  @After
  public void resetTicks() {
    // Without the reset, later tests would keep the hand-stepped scheduler.
    RxJavaPlugins.reset();
  }

  /** Plays on for ms of player time, the progress ticking every 500 ms. */
  void play(long ms) {
    // Steps in whole 500 ms slices, so a remainder rounds up: play(1200) runs 3 slices, or 1500
    // ms. A value of zero or less does nothing.
    for (; ms > 0; ms -= 500) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
      ticks.advanceTimeBy(500, TimeUnit.MILLISECONDS);
      shadowOf(getMainLooper()).idle();
    }
  }

  /** Opens an episode in the player as the app does, and waits for its video or its error. */
  PlayerActivity open(Activity from, String episodeId) {
    // Uses the app's own start helper, then builds the activity from the intent it queued on
    // `from`.
    PlayerActivity.Companion.open(from, episodeId);
    PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    // Returns as soon as the video is ready or any dialog appears, so callers must check which of
    // the two happened.
    await(() -> ready(player) || ShadowAlertDialog.getLatestAlertDialog() != null);
    return player;
  }

  static boolean ready(Activity player) {
    // The overlay covers the player while it loads, so its not being visible counts as ready.
    return player.findViewById(R.id.player_overlay).getVisibility() != View.VISIBLE;
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static int icon(Activity a) {
    // The drawable's source resource id, compared against R.drawable constants to tell play, pause
    // and replay apart.
    return shadowOf(((ImageView) a.findViewById(R.id.player_togglePlay)).getDrawable()).getCreatedFromResId();
  }

  static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    shadowOf(getMainLooper()).idle();
  }

  static void menu(Activity player, int item) {
    // Opens the overflow popup first, since the item is fired on the latest popup menu.
    click(player, R.id.player_menu);
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    shadowOf(getMainLooper()).idle();
  }

  static String video(PlayerActivity player) {
    // Reads the `PlayerViewModel` the activity already holds and returns the URL of its current
    // item.
    return new ViewModelProvider(player, null).get(PlayerViewModel.class).getCurrentItem().getValue().getUrl();
  }

  /** The signed-in user's bookmark, its position in whole seconds (animations move the clock too). */
  Catalogue.Bookmark bookmark(String episodeId) {
    // Looks up user "1", the signed-in user, and returns null when no bookmark exists. For
    // example, a stored position of 2350 ms becomes 2.
    Catalogue.Bookmark b = api.data.bookmark(new Catalogue.User("1", null, null), api.data.episodes.get(episodeId));
    return b == null ? null : new Catalogue.Bookmark(b.position() / 1000, b.complete());
  }

  @Test
  public void playsAnEpisodeOpenedFromItsShowsDetails() throws Exception {
    Activity home = launchApp();
    ((ViewGroup) home.findViewById(R.id.home_latest).findViewById(R.id.row_items)).getChildAt(0).performClick();
    DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    ViewGroup episodes = details.findViewById(R.id.details_episodes);
    await(() -> episodes.getChildCount() > 0);
    episodes.getChildAt(0).performClick();
    PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    await(() -> ready(player));

    // The first episode of the first show in the latest row, which lasts 4 seconds.
    assertEquals("The Deep Atlas", text(player, R.id.player_tvShow));
    assertEquals("T1 E1: Descent", text(player, R.id.player_episode));
    // Previous is disabled on the first episode, while next and seeking are available.
    assertFalse(player.findViewById(R.id.player_prev).isEnabled());
    assertTrue(player.findViewById(R.id.player_next).isEnabled());
    assertTrue(player.findViewById(R.id.player_seekbar).isEnabled());
    assertEquals("00:04", text(player, R.id.player_endTime));
    assertEquals(R.drawable.ic_pause, icon(player));
    assertEquals(View.GONE, player.findViewById(R.id.player_loading).getVisibility());
    assertEquals(View.GONE, player.findViewById(R.id.player_controls).getVisibility());
    play(2000);
    assertEquals("00:02", text(player, R.id.player_currentTime));

    click(player, R.id.player_togglePlay);
    assertEquals(R.drawable.ic_play, icon(player));
    // While paused, a second of ticks leaves the time at 00:02.
    play(1000);
    assertEquals("00:02", text(player, R.id.player_currentTime));
    click(player, R.id.player_togglePlay);
    assertEquals(R.drawable.ic_pause, icon(player));

    SeekBar seekBar = player.findViewById(R.id.player_seekbar);
    SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
    drag.onStartTrackingTouch(seekBar);
    // Seek bar progress is in milliseconds: 2500 shows as 00:02 while dragging, and after release
    // plus 500 ms of play the time reads 3000 ms, or 00:03.
    seekBar.setProgress(2500);
    assertEquals("00:02", text(player, R.id.player_seekTime));
    assertEquals(View.VISIBLE, player.findViewById(R.id.player_seekTime).getVisibility());
    drag.onStopTrackingTouch(seekBar);
    assertEquals(View.GONE, player.findViewById(R.id.player_seekTime).getVisibility());
    play(500);
    assertEquals("00:03", text(player, R.id.player_currentTime));

    click(player, R.id.player_next);
    await(() -> ready(player));
    assertEquals("T1 E2: Trench", text(player, R.id.player_episode));
    assertEquals("00:04", text(player, R.id.player_endTime)); // as long as the episode before
    assertTrue(player.findViewById(R.id.player_prev).isEnabled());
    click(player, R.id.player_prev);
    await(() -> ready(player));
    assertEquals("T1 E1: Descent", text(player, R.id.player_episode));
  }

  @Test
  public void picksTheVideoByThePortuguesePreferenceAndSwitchesItInTheLanguageDialog() throws Exception {
    Activity home = launchApp();
    // With the preference left unset, episode 2411 gets its "br" video.
    assertTrue(video(open(home, "2411")).endsWith("/2411-br.wav"));
    PlayerActivity englishOnly = open(home, "2312");
    // Episode 2312 has only an English video, so the player falls back to it while still showing
    // the Portuguese title.
    assertTrue(video(englishOnly).endsWith("/2312-en.wav"));
    assertEquals("T1 E2: Episódio 2", text(englishOnly, R.id.player_episode));
    prefs.edit().putBoolean("prefer_portuguese", false).commit();
    PlayerActivity player = open(home, "2411");
    assertTrue(video(player).endsWith("/2411-en.wav"));

    menu(player, R.id.action_audio);
    ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    // The dialog lists Portuguese at index 0 and English ("Inglês") at index 1, so clicking 0 and
    // confirming switches back to the "br" video.
    assertEquals("Inglês", dialog.getItems()[1].toString());
    dialog.clickOnItem(0);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> ready(player));
    assertTrue(video(player).endsWith("/2411-br.wav"));
  }

  @Test
  public void tracksTheViewOnceAfter15SecondsOfPlaying() throws Exception {
    // Auto play is off so the 4 s episode stays loaded after it ends, rather than moving on to the
    // next one.
    prefs.edit().putBoolean("auto_play", false).commit();
    Catalogue.Show show = api.data.shows.get("24");
    int views = show.views;
    PlayerActivity player = open(launchSignedIn(), "2411");
    play(15000); // the 4 s episode ended (its ticks count on): a tap replays it, a second one pauses
    click(player, R.id.player_togglePlay);
    click(player, R.id.player_togglePlay);
    assertEquals(R.drawable.ic_play, icon(player));
    play(1000);
    // A second of paused time sends no view, even though 15 s of ticks have already passed.
    assertEquals(views, show.views);
    click(player, R.id.player_togglePlay);
    play(500);
    // Half a second of playing after the resume sends the view.
    await(() -> show.views == views + 1);
    // A further 20 s of play sends no second view for this episode.
    play(20000);
    click(player, R.id.player_next);
    await(() -> ready(player));
    // Loading the next episode sends nothing at first; 15.5 s of play on it then sends a second
    // view for the same show.
    assertEquals(views + 1, show.views);
    play(15500);
    await(() -> show.views == views + 2);
  }

  @Test
  public void atTheEndAutoPlayLoadsTheNextEpisodeElseReplayStartsAgain() throws Exception {
    PlayerActivity player = open(launchSignedIn(), "2411");
    // Half a second past the 4 s end, auto play (enabled, since the test never turns it off) loads
    // episode 2 and saves episode 1 as complete at position 0.
    play(4500);
    await(() -> text(player, R.id.player_episode).equals("T1 E2: Trench") && ready(player));
    await(() -> bookmark("2411") != null);
    assertEquals(new Catalogue.Bookmark(0, true), bookmark("2411"));

    // The menu item toggles the stored preference from its default of on to off.
    menu(player, R.id.action_auto_play);
    assertFalse(prefs.getBoolean("auto_play", true));
    play(4500);
    // Without auto play, the end shows the replay icon and the controls, and the episode stays
    // loaded.
    assertEquals(R.drawable.ic_replay, icon(player));
    assertEquals(View.VISIBLE, player.findViewById(R.id.player_controls).getVisibility());
    assertEquals("T1 E2: Trench", text(player, R.id.player_episode));
    // Replay starts from 00:00, so after one second the time reads 00:01.
    click(player, R.id.player_togglePlay);
    assertEquals(R.drawable.ic_pause, icon(player));
    play(1000);
    assertEquals("00:01", text(player, R.id.player_currentTime));
    play(4000); // ended again: Previous keeps its finished bookmark
    click(player, R.id.player_prev);
    await(() -> text(player, R.id.player_episode).equals("T1 E1: Descent") && ready(player));
    player.onBackPressed();
    // Replaying episode 1 after going back to it replaces its complete bookmark once the player
    // closes, while episode 2's finished bookmark stays.
    await(() -> !bookmark("2411").complete());
    assertEquals(new Catalogue.Bookmark(0, true), bookmark("2412"));
  }

  @Test
  public void signedInUsersKeepBookmarksAndReportProblemsGuestsAreToldToSignIn() throws Exception {
    // A guest gets only the sign-in toast from the report item, and no report dialog opens.
    menu(open(launchApp(), "2411"), R.id.action_report);
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.facebook_login_required), ShadowToast.getTextOfLatestToast());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    PlayerActivity player = open(launchSignedIn(), "2411");
    // Moving to the next episode after 2 s saves episode 1 at 2 s, not complete; after 1 s of
    // episode 2, back saves it at 1 s.
    play(2000);
    click(player, R.id.player_next);
    await(() -> bookmark("2411") != null);
    assertEquals(new Catalogue.Bookmark(2, false), bookmark("2411"));
    await(() -> ready(player));
    play(1000);
    player.onBackPressed();
    await(() -> bookmark("2412") != null);
    assertEquals(new Catalogue.Bookmark(1, false), bookmark("2412"));

    String[] reasons = player.getResources().getStringArray(R.array.report_reasons);
    // Checks reason index 1 and the last reason. Only the last reveals the free-text field, so the
    // text typed for index 1 is not used.
    for (int reason : new int[] {1, reasons.length - 1}) {
      menu(player, R.id.action_report);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      ((Spinner) dialog.findViewById(R.id.report_reason)).setSelection(reason);
      shadowOf(getMainLooper()).idle();
      EditText other = dialog.findViewById(R.id.report_otherReason);
      assertEquals(reason == 1 ? View.GONE : View.VISIBLE, other.getVisibility());
      other.setText("Sem legendas");
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // Each report adds one entry to the stub, so the loop waits for 1 and then 2 reports.
      int count = reason == 1 ? 1 : 2;
      await(() -> api.data.reports.size() == count);
    }
    // The first report stores the chosen reason's text, and the second stores the typed text.
    assertEquals(reasons[1], api.data.reports.get(0).reason());
    assertEquals("Sem legendas", api.data.reports.get(1).reason());

    api.failing = true; // while the next episode loads (and fails) there is nothing to report,
    click(player, R.id.player_next); // and back closes the player, saving nothing
    ShadowAlertDialog.reset();
    menu(player, R.id.action_report);
    AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
    // Either no dialog opened or the one that opened has no report form.
    assertTrue(shown == null || shown.findViewById(R.id.report_reason) == null);
    player.onBackPressed();
    assertTrue(player.isFinishing());
  }

  @Test
  public void unknownEpisodeEpisodeWithoutVideosAndBrokenVideoShowTheirDialogs() throws Exception {
    Activity home = launchSignedIn();
    // Episode 2412 loses all videos. Episode 2413's first video points to a path the stub port
    // does not serve, so playing it fails.
    api.data.episodes.get("2412").videos.clear();
    api.data.episodes.get("2413").videos.set(0, new Catalogue.Video("br", "http://127.0.0.1:" + api.port() + "/none.wav", null));
    // Dialog message names in the same order as `ids`, resolved to string resources at runtime.
    String[] messages = {"episode_not_found", "episode_no_videos", "player_error"};
    String[] ids = {"99999", "2412", "2413"};
    PlayerActivity player = null;
    for (int i = 0; i < 3; i++) {
      player = open(home, ids[i]);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      int message = player.getResources().getIdentifier(messages[i], "string", player.getPackageName());
      assertEquals(player.getString(message), shadowOf(dialog).getMessage().toString());
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(getMainLooper()).idle();
      // Confirming closes the player for the unknown episode and the one without videos, but not
      // for the playback error.
      assertEquals(i < 2, player.isFinishing());
      ShadowAlertDialog.reset();
    }
    PlayerActivity broken = player; // the broken video disabled play; the other language's video plays again
    menu(broken, R.id.action_audio);
    // Item 1 is the other language, whose video still works.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> ready(broken));
    assertTrue(broken.findViewById(R.id.player_togglePlay).isEnabled());

    // Next to the episode without videos, then its dialog closes the player: no bookmark for it
    ShadowAlertDialog.reset();
    PlayerActivity.Companion.open(home, "2411");
    ActivityController<PlayerActivity> next = Robolectric.buildActivity(PlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    await(() -> ready(next.get()));
    play(2000);
    click(next.get(), R.id.player_next);
    // Moving from 2411 to 2412, which has no videos, saves 2411's bookmark and shows 2412's
    // dialog.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && bookmark("2411") != null);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    next.pause().stop();
    // Waits one second of wall-clock time so any late save would have reached the stub before
    // checking that 2412 has none.
    long end = System.currentTimeMillis() + 1000;
    await(() -> System.currentTimeMillis() > end);
    assertNull(bookmark("2412"));
  }
}
