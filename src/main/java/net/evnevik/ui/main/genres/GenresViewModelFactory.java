/*
 * Dagger factory that builds a new GenresViewModel on every get, handing it the ApolloClient
 * supplied by the injected provider.
 */
package net.evnevik.ui.main.genres;

import dagger.internal.Factory;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Provider;

public final class GenresViewModelFactory implements Factory {
	private final Provider<ApolloClient> apolloClientProvider;

	public GenresViewModelFactory(Provider<ApolloClient> apolloClientProvider) {


		this.apolloClientProvider = apolloClientProvider;
	}

	public static GenresViewModelFactory create(Provider<ApolloClient> apolloClientProvider) {
		return new GenresViewModelFactory(apolloClientProvider);
	}

	public GenresViewModel createViewModel() {
		// The client is requested from the provider on each call and is never stored by this
		// factory.
		return new GenresViewModel(this.apolloClientProvider.get());
	}

	@Override
	public Object get() {
		return this.createViewModel();
	}
}
