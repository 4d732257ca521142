/*
 * Sets the activity's public viewModelFactory field, which onCreate reads to build its
 * SearchViewModel.
 */
package net.evnevik.ui.search;

import android.arch.lifecycle.ViewModelProvider;

public final class SearchActivityInjector {

    public static void setViewModelFactory(SearchActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
