package net.evnevik.ui.search;

/**
 * Provider-based factory; each call builds a new SearchViewModel with a client from the provider.
 */
public final class SearchViewModelFactory implements b.b.c_2 {
    private final javax.a.a_2<com.a.a.b_2> apolloClientProvider;

    public static SearchViewModelFactory create(javax.a.a_2<com.a.a.b_2> apolloClientProvider) {
        return new SearchViewModelFactory(apolloClientProvider);
    }

    public SearchViewModel newViewModel() {
        // The client is fetched when the view model is built, not when the factory is created.
        return new SearchViewModel(this.apolloClientProvider.b());
    }

    @Override
    public Object b() {
        return this.newViewModel();
    }

    public SearchViewModelFactory(javax.a.a_2<com.a.a.b_2> apolloClientProvider) {
        this.apolloClientProvider = apolloClientProvider;
    }
}
