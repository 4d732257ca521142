package net.evnevik.ui.details;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new DetailsViewModel on each get, fetching the ApolloClient from
 * its provider at that moment.
 */
public final class DetailsViewModelFactory implements Factory<DetailsViewModel> {

    private final Provider<ApolloClient> apolloClientProvider;

    /**
     * Only keeps the provider; no client is requested until get runs.
     */
    public DetailsViewModelFactory(Provider<ApolloClient> apolloClientProvider) {
        this.apolloClientProvider = apolloClientProvider;
    }

    @Override
    public DetailsViewModel get() {
        // Each call returns a distinct view model built with the client the provider gives at that
        // moment.
        return new DetailsViewModel(this.apolloClientProvider.get());
    }

    public static DetailsViewModelFactory create(Provider<ApolloClient> apolloClientProvider) {
        return new DetailsViewModelFactory(apolloClientProvider);
    }
}
