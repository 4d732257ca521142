/*
 * Builds HomeViewModel instances for injection, taking the ApolloClient from the provider each
 * time a view model is requested.
 */
package net.evnevik.ui.main.home;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModelFactory implements Factory<net.evnevik.ui.main.home.HomeViewModel> {
    private final Provider<ApolloClient> apolloClientProvider;

    public HomeViewModelFactory(Provider<ApolloClient> apolloClientProvider){
        this.apolloClientProvider = apolloClientProvider;
    }

    @Override
    public net.evnevik.ui.main.home.HomeViewModel get(){
        // Each call makes a new view model, and that constructor starts the home query, so every
        // get() triggers a network load.
        return new net.evnevik.ui.main.home.HomeViewModel(apolloClientProvider.get());
    }
    public static HomeViewModelFactory create(Provider<ApolloClient> apolloClientProvider) {
        return new HomeViewModelFactory(apolloClientProvider);
    }
}
