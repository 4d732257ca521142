/*
 * Dagger factory that builds a new SearchViewModel on each get, asking the provider for an
 * ApolloClient every time; create and the public constructor both only store the provider.
 */
package net.evnevik.ui.search;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModelFactory implements Factory {
    private final Provider<ApolloClient> apolloClientProvider;

    public static SearchViewModelFactory create(Provider<ApolloClient> apolloClientProvider) {
        return new SearchViewModelFactory(apolloClientProvider);
    }

    public SearchViewModel newViewModel() {
        return new SearchViewModel(this.apolloClientProvider.get());
    }

    @Override
    public Object get() {
        return this.newViewModel();
    }

    public SearchViewModelFactory(Provider<ApolloClient> apolloClientProvider) {
        this.apolloClientProvider = apolloClientProvider;
    }
}
