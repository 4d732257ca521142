package net.evnevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.evnevik.apistub.ApiServer;
import net.evnevik.ui.common.UiState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against a fresh API stand-in on the address of its api_url
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected ApiServer api;

  @Before
  public void startApi() throws Exception {
    // Started on the app's own api_url, so requests reach it without changing the app. A fresh one
    // is started for each test.
    api = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_url));
  }

  @After
  public void stopApi() {
    api.stop();
  }

  /** Runs the main looper until the condition holds; the API answers on its own threads. */
  public static void await(BooleanSupplier condition) {
    // A 15 s deadline, so a condition that never holds fails the test instead of hanging it.
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not met in time");
      }
      // Idling runs posted main-thread work; the short sleep gives the API's threads time to
      // answer.
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // One more idle so that work posted by the final change also runs.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Launches the activity that the manifest names as launcher and waits for the home rows. */
  public Activity launchApp() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Resolved through the package manager, so the test follows whichever activity the manifest
    // marks as launcher.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
    // The first name in the latest row's sort order only shows once home has loaded.
    String firstLatest = api.data.sorted(api.data.find(null, null), "-latest_episode,name,id").get(0).name;
    await(() -> texts(activity.getWindow().getDecorView()).contains(firstLatest));
    return activity;
  }
  /** Launches the app and signs in through home's Facebook login button. */
  public Activity launchSignedIn() throws Exception {
    Activity home = launchApp();
    home.findViewById(R.id.home_login).performClick();
    await(() -> UiState.Companion.getUserState().getValue() instanceof UiState.UserState);
    return home;
  }

  /** The texts of the shown text views under a view, in layout order. */
  public static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    // An INVISIBLE or GONE view hides its whole subtree; empty texts are skipped.
    if (view.getVisibility() != View.VISIBLE) {
      return out;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }
}
