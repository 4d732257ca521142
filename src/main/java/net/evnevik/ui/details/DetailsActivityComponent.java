package net.evnevik.ui.details;

import dagger.android.AndroidInjector;

/**
 * Holds the injector subcomponent for DetailsActivity and its builder.
 */
public interface DetailsActivityComponent {

  /**
   * The per-activity injector for DetailsActivity, made through the builder below.
   */
  interface Builder extends AndroidInjector<DetailsActivity> {

    abstract class BuilderBase extends AndroidInjector.Builder<DetailsActivity> {
    }
  }
}
