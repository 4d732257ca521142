/*
 * Declares a Dagger subcomponent and its builder that inject SearchActivity through
 * AndroidInjector.
 */
package net.evnevik.ui.search;

import dagger.android.AndroidInjector;

public abstract class SearchComponentHolder {

    public interface SearchSubcomponent extends AndroidInjector<SearchActivity> {

        abstract class SearchSubcomponentBuilder extends AndroidInjector.Builder<SearchActivity> {
        }
    }
}
