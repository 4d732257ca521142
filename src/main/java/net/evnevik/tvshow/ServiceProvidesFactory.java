/*
 * Dagger factory that builds the ApolloClient by calling NavigationModule.provideApolloClient with
 * the stored DataModule and an OkHttpClient taken from its provider. Each get() calls the module
 * again, and the module builds a new client on every call.
 */
package net.evnevik.tvshow;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.evnevik.DataModule;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for the API client.
 */
public final class ServiceProvidesFactory implements Factory<ApolloClient> {
  private final NavigationModule module;

  private final DataModule dataRepository;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ServiceProvidesFactory(NavigationModule module, DataModule dataRepository,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.dataRepository = dataRepository;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static ServiceProvidesFactory provideApolloClient(NavigationModule module,
      DataModule dataRepository, Provider<OkHttpClient> okHttpClientProvider) {
    return new ServiceProvidesFactory(module, dataRepository, okHttpClientProvider);
  }

  @Override
  public ApolloClient get() {
    // Preconditions.checkNotNull throws with this message if the module returns null. The provider
    // is asked for an OkHttpClient on every call.
    return Preconditions.checkNotNull(
        module.provideApolloClient(dataRepository, okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
