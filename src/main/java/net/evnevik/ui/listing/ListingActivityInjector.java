/*
 * Assigns the activity's viewModelFactory field, which onCreate hands to ViewModelProviders.
 */
package net.evnevik.ui.listing;

import android.arch.lifecycle.ViewModelProvider;

public final class ListingActivityInjector {
    public static void injectViewModelFactory(ListingActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
