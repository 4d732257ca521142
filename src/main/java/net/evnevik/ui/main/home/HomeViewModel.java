/*
 * Holds the home screen query result for its owner. The constructor starts a network-only
 * HomeQuery at once, loadHome reruns it into the same ResourceLiveData, and onCleared cancels that
 * result.
 */
package net.evnevik.ui.main.home;

import android.arch.lifecycle.ViewModel;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.fetcher.ApolloResponseFetchers;

import net.evnevik.tvshow.ApolloCallBinder;
import net.evnevik.tvshow.HomeQuery;
import net.evnevik.tvshow.ResourceLiveData;

public final class HomeViewModel extends ViewModel {

    private final ApolloClient apolloClient;
    private final ResourceLiveData<HomeQuery.Data> result;

    public final ResourceLiveData<HomeQuery.Data> getResult() {
        return result;
    }

    public HomeViewModel(ApolloClient apolloClient) {
        super();

        this.apolloClient = apolloClient;
        result = new ResourceLiveData();
        // Start loading as soon as the view model is created
        loadHome();
    }

    public final void loadHome() {
        // NETWORK_ONLY sends every load to the server instead of answering from the Apollo cache.
        ApolloQueryCall call = apolloClient.query(new HomeQuery()).responseFetcher(ApolloResponseFetchers.NETWORK_ONLY);
        ApolloCallBinder.bind(call, result);
    }

    @Override
    protected void onCleared() {
        // Runs once, when the owner is finished for good, and is the last point at which result
        // can be cancelled.
        result.cancel();
    }
}
