/*
 * Sets LikedListingActivity's factory field, which its onCreate reads to obtain the view model.
 */
package net.evnevik.ui.likedlisting;

import android.arch.lifecycle.ViewModelProvider;

public final class ViewModelFactoryInjector {
    public static void injectViewModelFactory(LikedListingActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
