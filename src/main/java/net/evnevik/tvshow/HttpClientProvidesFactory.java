/*
 * Dagger factory that produces the OkHttpClient on each get() by handing the current Preferences
 * from sessionProvider to NavigationModule.provideOkHttpClient.
 */
package net.evnevik.tvshow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for the HTTP client that carries the session's token.
 */
public final class HttpClientProvidesFactory implements Factory<OkHttpClient> {
  private final NavigationModule module;

  /**
   * The provider is resolved on every get() call, not when the factory is built.
   */
  private final Provider<Preferences> sessionProvider;

  public HttpClientProvidesFactory(NavigationModule module, Provider<Preferences> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  public static HttpClientProvidesFactory provideOkHttpClient(
      NavigationModule module, Provider<Preferences> sessionProvider) {
    return new HttpClientProvidesFactory(module, sessionProvider);
  }

  @Override
  public OkHttpClient get() {
    // A null from the module method is turned into an immediate failure with this message instead
    // of being injected.
    return Preconditions.checkNotNull(module.provideOkHttpClient(sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
