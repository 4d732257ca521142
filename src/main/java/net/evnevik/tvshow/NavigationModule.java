package net.evnevik.tvshow;

import android.preference.PreferenceManager;

import com.apollographql.apollo.ApolloClient;

import net.evnevik.DataModule;
import net.evnevik.R;

import okhttp3.OkHttpClient;

/**
 * Provides the session, the HTTP client and the API client shared by the whole application.
 */
public final class NavigationModule {

  public Preferences provideSession(DataModule dataRepository) {
    // Each Preferences built here reads and writes the context's default SharedPreferences file,
    // so separate instances see the same values.
    return new Preferences(PreferenceManager.getDefaultSharedPreferences(dataRepository.getContext()));
  }

  /**
   * Every request carries the saved API token, read when the request is sent, so a login or logout
   * takes effect at once.
   */
  public OkHttpClient provideOkHttpClient(final Preferences session) {
    return new OkHttpClient.Builder()
        .addInterceptor(chain -> {
          String token = session.getToken();
          // The token is "" while nobody is signed in. Those requests go out with no Authorization
          // header rather than a bare "Bearer ".
          if (token.isEmpty()) {
            return chain.proceed(chain.request());
          }
          return chain.proceed(chain.request().newBuilder()
              .header("Authorization", "Bearer " + token)
              .build());
        })
        .build();
  }

  public ApolloClient provideApolloClient(DataModule dataRepository, OkHttpClient okHttpClient) {
    return ApolloClient.builder()
        .serverUrl(dataRepository.getContext().getString(R.string.api_url))
        .okHttpClient(okHttpClient)
        .build();
  }
}
