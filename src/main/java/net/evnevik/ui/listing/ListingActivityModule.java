/*
 * Declares the Dagger subcomponent and its builder that inject a ListingActivity through
 * AndroidInjector.
 */
package net.evnevik.ui.listing;

import dagger.android.AndroidInjector;

public abstract class ListingActivityModule {

    public interface ListingActivitySubcomponent extends AndroidInjector<ListingActivity> {

        public abstract static class Builder extends AndroidInjector.Builder<ListingActivity> {
            public Builder() {
                super();
            }
        }
    }
}
