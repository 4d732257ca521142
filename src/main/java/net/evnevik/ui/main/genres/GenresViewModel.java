/*
 * Holds the result of the all-genres GraphQL query in a ResourceLiveData kept across configuration
 * changes. The constructor starts a load, loadGenres reissues the query, and onCleared cancels the
 * live data's work when the ViewModel is discarded.
 */
package net.evnevik.ui.main.genres;

import android.arch.lifecycle.ViewModel;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.fetcher.ApolloResponseFetchers;

import kotlin.jvm.internal.Intrinsics;

import net.evnevik.tvshow.AllGenresQuery;
import net.evnevik.tvshow.ApolloCallBinder;
import net.evnevik.tvshow.ResourceLiveData;

public final class GenresViewModel extends ViewModel {

	private final ApolloClient apolloClient;

	private final ResourceLiveData<AllGenresQuery.Data> genresResult;

	public GenresViewModel(ApolloClient apolloClient) {
		this.apolloClient = apolloClient;
		this.genresResult = new ResourceLiveData<>();
		this.loadGenres();
	}

	public final ResourceLiveData<AllGenresQuery.Data> getGenres() {
		return genresResult;
	}

	public final void loadGenres() {
		// CACHE_AND_NETWORK makes Apollo emit cached data first and then the network response, so
		// a refresh can show stored rows before fresh ones.
		ApolloQueryCall call = this.apolloClient.query(new AllGenresQuery()).responseFetcher(ApolloResponseFetchers.CACHE_AND_NETWORK);
		Intrinsics.checkExpressionValueIsNotNull(call, "apolloClient.query(Genre…tchers.CACHE_AND_NETWORK)");
		ApolloCallBinder.bind(call, this.genresResult);
	}

	@Override
	protected void onCleared() {
		this.genresResult.cancel();
	}
}
