/*
 * Declares the Dagger Android subcomponent and builder through which each GenresFragment receives
 * its injected fields.
 */
package net.evnevik.ui.main;

import dagger.android.AndroidInjector;

import net.evnevik.ui.main.genres.GenresFragment;

public abstract class GenresFragmentModule {

	public interface GenresFragmentSubcomponent extends AndroidInjector<GenresFragment> {
		public abstract class GenresFragmentSubcomponentBuilder extends AndroidInjector.Builder<GenresFragment> {
		}
	}

}
