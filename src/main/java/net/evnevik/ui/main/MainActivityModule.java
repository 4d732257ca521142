/*
 * Declares the Dagger Android subcomponent and builder used to inject MainActivity's fields.
 */
package net.evnevik.ui.main;

import dagger.android.AndroidInjector;

public abstract class MainActivityModule {

	public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

		public abstract class MainActivitySubcomponentBuilder extends AndroidInjector.Builder<MainActivity> {
		}

	}

}
