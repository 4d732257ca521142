/*
 * Dagger factory that builds a ListingViewModel, asking the provider for an ApolloClient on each
 * call.
 */
package net.evnevik.ui.listing;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListingViewModelFactory implements Factory {

    private final Provider<ApolloClient> apolloClientProvider;

    public static ListingViewModelFactory create(Provider<ApolloClient> apolloClientProvider) {
        return new ListingViewModelFactory(apolloClientProvider);
    }

    public ListingViewModel createViewModel() {
        // Each call creates a new view model using the client the provider returns at that moment.
        return new ListingViewModel(this.apolloClientProvider.get());
    }

    @Override
    public Object get() {
        return this.createViewModel();
    }

    public ListingViewModelFactory(Provider<ApolloClient> apolloClientProvider) {
        this.apolloClientProvider = apolloClientProvider;
    }
}
