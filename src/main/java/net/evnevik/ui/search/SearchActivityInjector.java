package net.evnevik.ui.search;

import android.arch.lifecycle.u;

/**
 * Field injection for SearchActivity; it must run before onCreate.
 */
public final class SearchActivityInjector {

    public static void injectViewModelFactory(SearchActivity activity, u.b_2 viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
