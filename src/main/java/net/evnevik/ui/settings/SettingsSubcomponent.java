package net.evnevik.ui.settings;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for SettingsActivity and its builder.
 */
public interface SettingsSubcomponent {

  interface SettingsSubcomponentBuilder extends AndroidInjector<SettingsActivity> {

    /**
     * Dagger implements this builder; the activity arrives through seedInstance before build.
     */
    abstract class BuilderImpl extends AndroidInjector.Builder<SettingsActivity> {
    }
  }
}
