/*
 * Static setters that store the injected ViewModel factory and navigator on a GenresFragment;
 * onViewCreated reads both and throws if either is unset.
 */
package net.evnevik.ui.main.genres;

import android.arch.lifecycle.ViewModelProvider;

import net.evnevik.ui.main.Navigator;

public final class GenresFragmentInjector {
	public static void setViewModelFactory(GenresFragment instance, ViewModelProvider.Factory viewModelFactory) {
		instance.viewModelFactory = viewModelFactory;
	}

	public static void setNavigator(GenresFragment instance, Navigator navigator) {
		instance.navigator = navigator;
	}
}
