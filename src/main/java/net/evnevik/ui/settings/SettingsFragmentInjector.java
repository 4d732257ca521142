package net.evnevik.ui.settings;

import android.arch.lifecycle.u;

public final class SettingsFragmentInjector {

    /**
     * Sets the factory used in a(View, Bundle); it must run before that call.
     */
    public static void injectViewModelFactory(SettingsFragment fragment, u.b_2 viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    /**
     * The client is required by the cache-clear action; getApolloClient fails if it was never
     * injected.
     */
    public static void injectApolloClient(SettingsFragment fragment, com.a.a.b_2 apolloClient) {
        fragment.apolloClient = apolloClient;
    }
}
