package net.evnevik.ui.settings;

import android.arch.lifecycle.ViewModelProvider;

import com.apollographql.apollo.ApolloClient;

public final class SettingsFragmentInjector {

    /**
     * Sets the factory used in onViewCreated(View, Bundle); it must run before that call.
     */
    public static void setViewModelFactory(SettingsFragment fragment, ViewModelProvider.Factory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    /**
     * The client is required by the cache-clear action; getApolloClient fails if it was never
     * injected.
     */
    public static void setApolloClient(SettingsFragment fragment, ApolloClient apolloClient) {
        fragment.apolloClient = apolloClient;
    }
}
