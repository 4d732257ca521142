/*
 * Static setters that fill a HomeFragment's view model factory and navigator fields; each must run
 * before the fragment reads that field.
 */
package net.evnevik.ui.main.home;

import android.arch.lifecycle.ViewModelProvider;

import net.evnevik.ui.main.Navigator;

public final class HomeActivityInjector {
    public static void setViewModelFactory(HomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void setNavigator(HomeFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
