package net.evnevik;

import dagger.android.AndroidInjector;

/**
 * Root component of the application; AppComponent implements it.
 */
public interface MaxSeriesComponent extends AndroidInjector<MaxSeriesApp> {

  /**
   * Builder base that takes the MaxSeriesApp instance the graph is created for.
   */
  abstract class MaxSeriesComponentBuilder extends AndroidInjector.Builder<MaxSeriesApp> {
  }
}
