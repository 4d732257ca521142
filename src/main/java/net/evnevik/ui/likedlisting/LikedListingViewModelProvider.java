package net.evnevik.ui.likedlisting;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new LikedListingViewModel on each get, fetching the ApolloClient
 * from its provider at that moment.
 */
public final class LikedListingViewModelProvider implements Factory<LikedListingViewModel> {

    private final Provider<ApolloClient> apolloClientProvider;

    /**
     * Holds the provider only; the client is resolved on each get, not at construction.
     */
    public LikedListingViewModelProvider(Provider<ApolloClient> apolloClientProvider) {
        this.apolloClientProvider = apolloClientProvider;
    }

    @Override
    public LikedListingViewModel get() {
        return new LikedListingViewModel(this.apolloClientProvider.get());
    }

    /**
     * A static creator equivalent to the constructor, for callers that expect a create method.
     */
    public static LikedListingViewModelProvider create(Provider<ApolloClient> apolloClientProvider) {
        return new LikedListingViewModelProvider(apolloClientProvider);
    }
}
