/*
 * Declares a Dagger subcomponent and its builder that inject SettingsFragment through
 * AndroidInjector.
 */
package net.evnevik.ui.settings;

import dagger.android.AndroidInjector;

public abstract class SettingsComponentHolder {

    public interface SettingsSubcomponent extends AndroidInjector<SettingsFragment> {

        abstract class SettingsSubcomponentBuilder extends AndroidInjector.Builder<SettingsFragment> {
        }
    }
}
