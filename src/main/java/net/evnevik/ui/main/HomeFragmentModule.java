/*
 * Declares the Dagger Android subcomponent type and builder that inject members into each
 * HomeFragment.
 */
package net.evnevik.ui.main;

import dagger.android.AndroidInjector;

import net.evnevik.ui.main.home.HomeFragment;

public abstract class HomeFragmentModule {

	public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {

		public abstract class HomeFragmentSubcomponentBuilder extends AndroidInjector.Builder<HomeFragment> {
		}

	}

}
