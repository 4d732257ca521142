package net.evnevik;

import android.preference.PreferenceManager;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import net.evnevik.tvshow.Preferences;
import net.evnevik.ui.common.UiState;

import timber.log.Timber;

/**
 * The application: builds the dependency graph and starts as the user whose login was saved, or
 * as a guest.
 */
public final class MaxSeriesApp extends DaggerApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    // Planting only when no tree is planted keeps a second DebugTree from logging every line
    // twice.
    if (Timber.treeCount() == 0) {
      Timber.plant(new Timber.DebugTree());
    }
    Preferences prefs = new Preferences(PreferenceManager.getDefaultSharedPreferences(this));
    // An empty saved token means a guest; the user id and name are read only when a token exists.
    UiState.Companion.getUserState().setValue(prefs.getToken().isEmpty()
        ? UiState.GuestState.INSTANCE
        : new UiState.UserState(new UiState.User(prefs.getUserId(), prefs.getUserName())));
  }

  @Override
  protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
    return AppComponent.builder().create(this);
  }
}
