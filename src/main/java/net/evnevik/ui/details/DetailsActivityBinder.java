/*
 * Stores the given factory in the DetailsActivity's viewModelFactory field, which this package can
 * reach.
 */
package net.evnevik.ui.details;

import android.arch.lifecycle.ViewModelProvider;

public final class DetailsActivityBinder {
  public static void setViewModelFactory(DetailsActivity activity, ViewModelProvider.Factory viewModelFactory) {
    activity.viewModelFactory = viewModelFactory;
  }
}
