/*
 * Shows the settings preferences: an account entry that logs in or out, a cache clear, a legal
 * notice and a version line. onAttach injects the factory and ApolloClient, onCreatePreferences
 * inflates the XML and wires the fixed entries, and onViewCreated gets the LoginViewModel and
 * observes two sources. A shared user state decides whether the account entry offers login or
 * logout, while the view model's login state enables it and shows error dialogs. The cache clear
 * runs in a ClearCacheTask off the main thread and reports back with a toast.
 */
package net.evnevik.ui.settings;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.Toast;

import com.apollographql.apollo.ApolloClient;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import net.evnevik.R;
import net.evnevik.support.glide.GlideApp;
import net.evnevik.ui.common.LoginState;
import net.evnevik.ui.common.LoginViewModel;
import net.evnevik.ui.common.UiState;

import timber.log.Timber;

public final class SettingsFragment extends PreferenceFragmentCompat {
    @Deprecated
    public static final SettingsFragment.Companion Companion = new SettingsFragment.Companion(null);
    /**
     * Both fields are set by SettingsFragmentInjector during onAttach(Context), before any view is
     * created.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Read only when the cache clear is clicked, to clear its HTTP and normalized caches.
     */
    public ApolloClient apolloClient;
    /**
     * Set in onViewCreated; getLoginViewModel and onActivityResult throw if they run before that.
     */
    private LoginViewModel loginViewModel;
    private HashMap viewCache;

    /**
     * Background job clearing Apollo's HTTP and normalized caches and Glide's disk cache; its
     * result is true only when all three calls finished without throwing.
     */
    private static class ClearCacheTask extends AsyncTask {
        public ClearCacheTask() {
        }

        /**
         * Only the first Data is used; an empty array makes first throw inside the try, so the
         * result is false. A failure part way leaves the caches cleared before it cleared, and
         * every Throwable is logged through Timber instead of passed on.
         */
        protected Boolean clearCache(Data... params) {
            Intrinsics.checkParameterIsNotNull(params, "params");

            boolean ok = false;
            try {
                Data clearCacheParams = kotlin.collections.ArraysKt.first(params);
                Context context = clearCacheParams.getContext();
                ApolloClient apolloClient = clearCacheParams.getApolloClient();
                apolloClient.clearHttpCache();
                apolloClient.clearNormalizedCache();
                // Glide's disk cache clear must not run on the main thread, so the whole clear
                // sits in the background step.
                GlideApp.get(context).clearDiskCache();
                ok = true;
            } catch (Throwable error) {
                Timber.e(error, "failed to clear cache");
            }

            return ok;
        }

        /**
         * Raw AsyncTask entry point run on a worker thread; it casts the varargs array to Data[],
         * so execute must be given a Data[] as the clear-cache click handler does.
         */
        @Override
        public Object doInBackground(Object[] params) {
            return this.clearCache((Data[]) params);
        }

        /**
         * Carries what the task needs: the Context for Glide and the ApolloClient whose caches are
         * cleared. Equality and hash use both fields; for example hash codes 2 and 5 give 2 * 31 +
         * 5 = 67.
         */
        public static final class Data {
            private final Context context;
            private final ApolloClient apolloClient;

            public final Context getContext() {
                return this.context;
            }

            public final ApolloClient getApolloClient() {
                return this.apolloClient;
            }

            public Data(Context context, ApolloClient apolloClient) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(apolloClient, "apolloClient");
                this.context = context;
                this.apolloClient = apolloClient;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof Data) {
                        Data data = (Data) other;
                        if (Intrinsics.areEqual(this.context, data.context) && Intrinsics.areEqual(this.apolloClient, data.apolloClient)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                Context context = this.context;
                int result = (context != null ? context.hashCode() : 0) * 31;
                ApolloClient apolloClient = this.apolloClient;
                return result + (apolloClient != null ? apolloClient.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "Data(context=" + this.context + ", apolloClient=" + this.apolloClient + ")";
            }
        }
    }

    /**
     * LOADING disables the account entry so it takes no clicks in that state; every other listed
     * state enables it again, and the two error states also show a dialog with a login or logout
     * message. A null or unlisted state leaves the entry alone.
     */
    private final void renderLoginState(LoginState state) {
        Preference accountPref = this.findPreference("account");
        if (state != null) {
            switch (state) {
                case LOADING:
                    Intrinsics.checkExpressionValueIsNotNull(accountPref, "accountPref");
                    accountPref.setEnabled(false);
                    return;
                case OK:
                    Intrinsics.checkExpressionValueIsNotNull(accountPref, "accountPref");
                    accountPref.setEnabled(true);
                    return;
                case LOGIN_ERROR:
                    Intrinsics.checkExpressionValueIsNotNull(accountPref, "accountPref");
                    accountPref.setEnabled(true);
                    this.showErrorDialog(R.string.facebook_login_error);
                    return;
                case LOGOUT_ERROR:
                    Intrinsics.checkExpressionValueIsNotNull(accountPref, "accountPref");
                    accountPref.setEnabled(true);
                    this.showErrorDialog(R.string.facebook_logout_error);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Guest state makes a click start login with this fragment; user state puts the user's name
     * into the logout title and makes a click log out. Any other state, null included, keeps the
     * current title, summary and listener, and each render replaces the previous listener.
     */
    private final void renderAccountState(UiState state) {
        Preference accountPref = this.findPreference("account");
        if (state instanceof UiState.GuestState) {
            Intrinsics.checkExpressionValueIsNotNull(accountPref, "accountPref");
            accountPref.setTitle(this.getResources().getString(R.string.facebook_login));
            accountPref.setSummary(this.getResources().getString(R.string.facebook_login_summary));
            accountPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    SettingsFragment.getLoginViewModel(SettingsFragment.this).login(SettingsFragment.this);
                    return true;
                }
            });
        } else if (state instanceof UiState.UserState) {
            Intrinsics.checkExpressionValueIsNotNull(accountPref, "accountPref");
            accountPref.setTitle(this.getResources().getString(R.string.facebook_logout, ((UiState.UserState) state).getUser().getName()));
            accountPref.setSummary(this.getResources().getString(R.string.facebook_logout_summary));
            accountPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    SettingsFragment.getLoginViewModel(SettingsFragment.this).logout();
                    return true;
                }
            });
        }

    }

    /**
     * Static bridges the observers call, since both render methods are private.
     */
    public static final void onLoginStateChanged(SettingsFragment fragment, LoginState state) {
        fragment.renderLoginState(state);
    }

    public static final void onAccountChanged(SettingsFragment fragment, UiState state) {
        fragment.renderAccountState(state);
    }

    /**
     * Needs an attached fragment: a null context throws before the dialog is built.
     */
    private final void showErrorDialog(int messageId) {
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.something_went_wrong).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Activity results are forwarded to the view model's callback manager before the superclass
     * handling; the view model must already exist, so this relies on onViewCreated having run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginViewModel model = this.loginViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
        }

        model.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the injected fields are set ahead of any later
        // lifecycle call.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be inflated before findPreference can find the version, clear_cache and
        // legal keys.
        this.addPreferencesFromResource(R.xml.main_settings);
        Preference versionPref = this.findPreference("version");
        Intrinsics.checkExpressionValueIsNotNull(versionPref, "findPreference(KEY_VERSION)");
        // The version summary is a fixed string, not read from package info.
        versionPref.setSummary("1.0.2");
        Preference clearCachePref = this.findPreference("clear_cache");
        // The click builds a one-element Data array from the current context and the injected
        // client, then runs a ClearCacheTask subclass whose onPostExecute runs on the main thread
        // and shows a long toast, the ok text for true and the error text for false. True marks
        // the click as handled.
        clearCachePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                try {
                    SettingsFragment.ClearCacheTask.Data[] params = new SettingsFragment.ClearCacheTask.Data[1];
                    Context context = SettingsFragment.this.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    ApolloClient client = SettingsFragment.this.getApolloClient();
                    params[0] = new SettingsFragment.ClearCacheTask.Data(context, client);
                    // The main thread does not wait for the cache clear: the toast comes when it
                    // has finished, from the context of the click, as the screen may be gone.
                    SettingsFragment.ClearCacheTask task = new SettingsFragment.ClearCacheTask() {
                        @Override
                        protected void onPostExecute(Object result) {
                            Boolean ok = (Boolean) result;
                            Context toastContext = context;
                            if (toastContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Intrinsics.checkExpressionValueIsNotNull(ok, "ok");
                            Toast.makeText(toastContext,
                                    ok.booleanValue() ? R.string.clear_cache_ok : R.string.clear_cache_error, Toast.LENGTH_LONG).show();
                        }
                    };
                    // An AsyncTask instance can be executed only once, so each click makes a new
                    // task, and repeated clicks each start their own clear.
                    task.execute(params);
                    return true;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Rethrows whatever the steps above throw without declaring it.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        Preference legalPref = this.findPreference("legal");
        // Shows the legal text in a dialog with one OK button; like showErrorDialog it needs the
        // fragment to be attached.
        legalPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                Context context = SettingsFragment.this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }

                new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.legal).setMessage(R.string.legal_text)
                        .setPositiveButton(android.R.string.ok, null).show();
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // Scoped to this fragment, so the same LoginViewModel survives recreation; the injected
        // factory must be set by now.
        ViewModel provided = ViewModelProviders.of(this, factory).get(LoginViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(provided, "ViewModelProviders.of(fr\u2026ent, this)[T::class.java]");
        this.loginViewModel = (LoginViewModel) provided;
        LoginViewModel model = this.loginViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
        }

        // Observed with the fragment as lifecycle owner, so login state updates arrive only while
        // it is started.
        model.getLoginState().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                SettingsFragment.onLoginStateChanged(SettingsFragment.this, (LoginState) value);
            }
        });
        // The account entry follows a user-state LiveData reached through UiState.Companion, not
        // the login view model, so any change published there renders the entry again.
        UiState.Companion.getUserState().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                SettingsFragment.onAccountChanged(SettingsFragment.this, (UiState) value);
            }
        });
    }

    /**
     * Static accessor for the account click listeners; throws if onViewCreated has not yet
     * assigned the model.
     */
    public static final LoginViewModel getLoginViewModel(SettingsFragment fragment) {
        LoginViewModel model = fragment.loginViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
        }

        return model;
    }

    /**
     * Throws an uninitialized-property exception when injection has not set the client.
     */
    public final ApolloClient getApolloClient() {
        ApolloClient client = this.apolloClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apolloClient");
        }

        return client;
    }

    /**
     * Called from onDestroyView(), so cached views are dropped when the view goes away and none are
     * held after it.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
