package net.evnevik;

import android.content.Context;

import javax.inject.Provider;

/**
 * Holds the application context that the session and the API client are built from.
 */
public final class DataModule {
  private final Context context;

  private DataModule(Context context) {
    this.context = context;
  }

  /**
   * The module argument is unused; the held context is the application instance the provider
   * returns.
   */
  public static DataModule provideDataRepository(AppModule module, Provider<MaxSeriesApp> appProvider) {
    return new DataModule(appProvider.get());
  }

  public Context getContext() {
    return context;
  }
}
