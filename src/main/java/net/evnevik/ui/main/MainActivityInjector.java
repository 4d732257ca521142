/*
 * Static setters that store the injected navigator and ViewModel factory on a MainActivity; both
 * must run before onCreate reads them.
 */
package net.evnevik.ui.main;

import android.arch.lifecycle.ViewModelProvider;

public final class MainActivityInjector {
	public static void setViewModelFactory(MainActivity instance, ViewModelProvider.Factory viewModelFactory) {
		instance.viewModelFactory = viewModelFactory;
	}

	public static void setNavigator(MainActivity instance, Navigator navigator) {
		instance.navigator = navigator;
	}
}
