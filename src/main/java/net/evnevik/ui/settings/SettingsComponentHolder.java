package net.evnevik.ui.settings;

public abstract class SettingsComponentHolder {

    /**
     * Subcomponent that injects SettingsFragment.
     */
    public interface SettingsSubcomponent extends b.a.b_2<SettingsFragment> {

        abstract class SettingsSubcomponentBuilder extends b.a.b_2.a_2<SettingsFragment> {
        }
    }
}
