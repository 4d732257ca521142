/*
 * Wraps three providers and turns each get() into one LoginViewModel constructor call. It passes
 * the Preferences, OkHttpClient and ApolloClient in the order that constructor takes them. The
 * static create is the same as calling the constructor.
 */
package net.evnevik.ui.common;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.evnevik.tvshow.Preferences;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds a new LoginViewModel on each get, fetching the session, HTTP client
 * and ApolloClient from their providers at that moment.
 */
public final class LoginViewModelCreator implements Factory<LoginViewModel> {

    /**
     * Supplies the Preferences where LoginViewModel stores the API token, user id and name.
     */
    private final Provider<Preferences> sessionProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<ApolloClient> apolloClientProvider;

    public LoginViewModelCreator(Provider<Preferences> sessionProvider, Provider<OkHttpClient> okHttpClientProvider,
            Provider<ApolloClient> apolloClientProvider) {
        this.sessionProvider = sessionProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.apolloClientProvider = apolloClientProvider;
    }

    /**
     * Each call builds a new LoginViewModel, and each one registers its own Facebook callback in
     * its init block.
     */
    @Override
    public LoginViewModel get() {
        return new LoginViewModel(this.sessionProvider.get(), this.okHttpClientProvider.get(), this.apolloClientProvider.get());
    }

    public static LoginViewModelCreator create(Provider<Preferences> sessionProvider,
            Provider<OkHttpClient> okHttpClientProvider, Provider<ApolloClient> apolloClientProvider) {
        return new LoginViewModelCreator(sessionProvider, okHttpClientProvider, apolloClientProvider);
    }
}
