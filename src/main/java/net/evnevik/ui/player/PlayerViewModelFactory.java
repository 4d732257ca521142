/*
 * Builds PlayerViewModel instances for injection, taking the ApolloClient from the provider on
 * each get() call.
 */
package net.evnevik.ui.player;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModelFactory implements Factory<net.evnevik.ui.player.PlayerViewModel> {
    private final Provider<ApolloClient> apolloClientProvider;

    public PlayerViewModelFactory(Provider<ApolloClient> apolloClientProvider){
        this.apolloClientProvider = apolloClientProvider;
    }

    @Override
    public net.evnevik.ui.player.PlayerViewModel get(){
        // Unlike the home view model, the new instance loads nothing until loadEpisode is called.
        return new net.evnevik.ui.player.PlayerViewModel(apolloClientProvider.get());
    }
    public static PlayerViewModelFactory create(Provider<ApolloClient> apolloClientProvider) {
        return new PlayerViewModelFactory(apolloClientProvider);
    }
}
