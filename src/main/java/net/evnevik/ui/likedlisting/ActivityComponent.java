package net.evnevik.ui.likedlisting;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for LikedListingActivity and its builder.
 */
public interface ActivityComponent {

  interface Component extends AndroidInjector<LikedListingActivity> {

    /**
     * Dagger implements this builder; the activity arrives through seedInstance before build.
     */
    abstract class Builder extends AndroidInjector.Builder<LikedListingActivity> {
    }
  }
}
