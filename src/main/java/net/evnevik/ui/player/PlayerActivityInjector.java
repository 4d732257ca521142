/*
 * Static setters that put the view model factory and the Preferences into a PlayerActivity's
 * fields; each must run before the activity reads that field.
 */
package net.evnevik.ui.player;

import android.arch.lifecycle.ViewModelProvider;

import net.evnevik.tvshow.Preferences;

public final class PlayerActivityInjector {
    public static void setViewModelFactory(PlayerActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void setPreferences(PlayerActivity instance, Preferences preferences) {
        instance.prefs = preferences;
    }
}
