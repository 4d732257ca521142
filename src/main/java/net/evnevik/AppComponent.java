/*
 * Builds the app's object graph: a root holding application-wide providers, plus a builder and
 * implementation pair for each of seven activities and for the Settings, Home and Genres
 * fragments. The root's initialize creates memoized providers for preferences, the HTTP client and
 * the API client, and the nested implementations read them through AppComponent.this, so one root
 * yields one instance of each. Injection runs top-down: inject(MaxSeriesApp) hands the app a
 * dispatching injector keyed by activity class, the matching provider returns a fresh builder,
 * seeding and building it creates a subcomponent, and its inject fills the activity's fields. Main
 * and Settings also hold support-fragment maps, so their fragments are injected the same way one
 * level deeper.
 */
package net.evnevik;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.arch.lifecycle.ViewModel;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.apollographql.apollo.ApolloClient;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import net.evnevik.tvshow.HttpClientProvidesFactory;
import net.evnevik.tvshow.NavigationModule;
import net.evnevik.tvshow.Preferences;
import net.evnevik.tvshow.ServiceProvidesFactory;
import net.evnevik.tvshow.SessionProvidesFactory;
import net.evnevik.ui.viewmodel.ViewModelFactory;
import net.evnevik.ui.common.LoginViewModel;
import net.evnevik.ui.common.LoginViewModelCreator;
import net.evnevik.ui.details.DetailsActivity;
import net.evnevik.ui.details.DetailsActivityBinder;
import net.evnevik.ui.details.DetailsActivityComponent;
import net.evnevik.ui.details.DetailsViewModel;
import net.evnevik.ui.details.DetailsViewModelFactory;
import net.evnevik.ui.likedlisting.ActivityComponent;
import net.evnevik.ui.likedlisting.LikedListingActivity;
import net.evnevik.ui.likedlisting.LikedListingViewModel;
import net.evnevik.ui.likedlisting.LikedListingViewModelProvider;
import net.evnevik.ui.likedlisting.ViewModelFactoryInjector;
import net.evnevik.ui.listing.ListingActivity;
import net.evnevik.ui.listing.ListingActivityInjector;
import net.evnevik.ui.listing.ListingActivityModule;
import net.evnevik.ui.listing.ListingViewModel;
import net.evnevik.ui.listing.ListingViewModelFactory;
import net.evnevik.ui.main.GenresFragmentModule;
import net.evnevik.ui.main.HomeFragmentModule;
import net.evnevik.ui.main.MainActivity;
import net.evnevik.ui.main.MainActivityInjector;
import net.evnevik.ui.main.MainActivityModule;
import net.evnevik.ui.main.Navigator;
import net.evnevik.ui.main.genres.GenresFragment;
import net.evnevik.ui.main.genres.GenresFragmentInjector;
import net.evnevik.ui.main.genres.GenresViewModel;
import net.evnevik.ui.main.genres.GenresViewModelFactory;
import net.evnevik.ui.main.home.HomeActivityInjector;
import net.evnevik.ui.main.home.HomeFragment;
import net.evnevik.ui.main.home.HomeViewModel;
import net.evnevik.ui.main.home.HomeViewModelFactory;
import net.evnevik.ui.player.PlayerActivity;
import net.evnevik.ui.player.PlayerActivityInjector;
import net.evnevik.ui.player.PlayerActivityModule;
import net.evnevik.ui.player.PlayerViewModel;
import net.evnevik.ui.player.PlayerViewModelFactory;
import net.evnevik.ui.search.SearchActivity;
import net.evnevik.ui.search.SearchActivityInjector;
import net.evnevik.ui.search.SearchComponentHolder;
import net.evnevik.ui.search.SearchViewModel;
import net.evnevik.ui.search.SearchViewModelFactory;
import net.evnevik.ui.settings.SettingsActivity;
import net.evnevik.ui.settings.SettingsComponentHolder;
import net.evnevik.ui.settings.SettingsFragment;
import net.evnevik.ui.settings.SettingsFragmentInjector;
import net.evnevik.ui.settings.SettingsSubcomponent;

import okhttp3.OkHttpClient;

/**
 * Dependency-injection component wiring the application, its activities and their fragments.
 */
public final class AppComponent implements MaxSeriesComponent {
  /**
   * Like the six provider fields after it, this holds an anonymous provider whose get() returns a
   * brand-new builder. As a result, each activity injection builds its own subcomponent with its
   * own view-model factories. It is assigned in initialize and read when the activity map is
   * assembled.
   */
  private Provider<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder>
      mainActivityInjectorProvider;
  private Provider<DetailsActivityComponent.Builder.BuilderBase> detailsActivityInjectorProvider;
  private Provider<ListingActivityModule.ListingActivitySubcomponent.Builder>
      listingActivityInjectorProvider;
  private Provider<ActivityComponent.Component.Builder> likedListingActivityInjectorProvider;
  private Provider<SearchComponentHolder.SearchSubcomponent.SearchSubcomponentBuilder>
      searchActivityInjectorProvider;
  private Provider<SettingsSubcomponent.SettingsSubcomponentBuilder.BuilderImpl>
      settingsActivityInjectorProvider;
  private Provider<PlayerActivityModule.Builder.BuilderImpl> playerActivityInjectorProvider;
  /**
   * Wraps the application instance given to the builder. It is the input from which the data
   * repository is derived, so it must be assigned before that step in initialize.
   */
  private Provider<MaxSeriesApp> maxSeriesAppProvider;
  /**
   * Holds what DataModule.provideDataRepository returned, typed as DataModule. It is read only
   * inside initialize, where both the session factory and the API client factory receive it.
   */
  private DataModule dataRepository;
  /**
   * Typed as Preferences despite its name. Once initialize wraps it in DoubleCheck, every get()
   * returns the same object. The player activity receives that object directly, while each login
   * view-model creator receives the provider itself.
   */
  private Provider<Preferences> sessionProvider;
  /**
   * Memoized HTTP client built from the session provider. The API client factory reads it, and so
   * does the login view-model creator in each subcomponent.
   */
  private Provider<OkHttpClient> okHttpClientProvider;
  /**
   * Memoized API client. It is the one dependency that every view-model factory in this component
   * takes. The settings fragment also receives the client object itself at injection time.
   */
  private Provider<ApolloClient> apolloClientProvider;

  /**
   * Private, so a graph can only be made through AppComponentBuilder.buildComponent. That method
   * has already defaulted both modules and confirmed that app is set by the time initialize reads
   * the builder's fields.
   */
  private AppComponent(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Returns an empty builder. Call seedInstance or setApplication before build; otherwise build
   * throws IllegalStateException.
   */
  public static MaxSeriesComponent.MaxSeriesComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * The steps run in dependency order. Each application-level provider takes the one created
   * before it: app, then dataRepository, then sessionProvider, then okHttpClientProvider, then
   * apolloClientProvider. Moving a line above the field it reads would pass null into the
   * factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    // Creating these seven providers needs nothing from the builder, so placing them ahead of the
    // application providers is free. Each get() builds a new builder rather than caching one, so
    // the activity seeded into one builder never carries over to another activity.
    this.mainActivityInjectorProvider =
            new Provider<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder>() {
              @Override
              public MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder get() {
                return new MainSubcomponentBuilder();
              }
            };
    this.detailsActivityInjectorProvider =
            new Provider<DetailsActivityComponent.Builder.BuilderBase>() {
              @Override
              public DetailsActivityComponent.Builder.BuilderBase get() {
                return new DetailsSubcomponentBuilder();
              }
            };
    this.listingActivityInjectorProvider =
            new Provider<ListingActivityModule.ListingActivitySubcomponent.Builder>() {
              @Override
              public ListingActivityModule.ListingActivitySubcomponent.Builder get() {
                return new ListingSubcomponentBuilder();
              }
            };
    this.likedListingActivityInjectorProvider =
            new Provider<ActivityComponent.Component.Builder>() {
              @Override
              public ActivityComponent.Component.Builder get() {
                return new LikedListingSubcomponentBuilder();
              }
            };
    this.searchActivityInjectorProvider =
            new Provider<SearchComponentHolder.SearchSubcomponent.SearchSubcomponentBuilder>() {
              @Override
              public SearchSubcomponentBuilder get() {
                return new SearchSubcomponentBuilder();
              }
            };
    // The field is declared with the BuilderImpl type, while get() narrows its return to
    // SettingsSubcomponentBuilder, which Java allows for an override. The activity map casts it to
    // a raw Provider regardless.
    this.settingsActivityInjectorProvider =
            new Provider<SettingsSubcomponent.SettingsSubcomponentBuilder.BuilderImpl>() {
              @Override
              public SettingsSubcomponentBuilder get() {
                return new SettingsSubcomponentBuilder();
              }
            };
    // Same pattern as the settings provider: the field type is
    // PlayerActivityModule.Builder.BuilderImpl, and get() returns the narrower
    // PlayerSubcomponentBuilder.
    this.playerActivityInjectorProvider =
            new Provider<PlayerActivityModule.Builder.BuilderImpl>() {
              @Override
              public PlayerSubcomponentBuilder get() {
                return new PlayerSubcomponentBuilder();
              }
            };
    // InstanceFactory wraps the application so that every get() returns that same object.
    // buildComponent has already thrown if app was null, so a null never reaches this point.
    this.maxSeriesAppProvider = InstanceFactory.create(builder.app);
    // Unlike the three fields below, this value is used as returned, with no DoubleCheck.provider
    // wrapper around it.
    this.dataRepository = DataModule.provideDataRepository(builder.appModule, maxSeriesAppProvider);
    // DoubleCheck.provider memoizes. The first get() runs the session factory with
    // navigationModule and dataRepository, and later calls return that first result. Example: the
    // player activity and the login creator both ask for it, and both end up with one shared
    // Preferences object.
    this.sessionProvider = DoubleCheck.provider(SessionProvidesFactory.provideSession(builder.navigationModule, dataRepository));
    // Receives the session provider, not a Preferences value, so the HTTP client and the player
    // activity draw on the same memoized session. The wrapper means the client is produced at most
    // once per root.
    this.okHttpClientProvider =
            DoubleCheck.provider(
                    HttpClientProvidesFactory.provideOkHttpClient(
                            builder.navigationModule, sessionProvider));
    // Needs both dataRepository and the memoized HTTP client provider, which is why this step
    // comes last. Because it is memoized too, every view-model factory in every subcomponent
    // reaches the same API client.
    this.apolloClientProvider =
            DoubleCheck.provider(ServiceProvidesFactory.provideApolloClient(
                    builder.navigationModule, dataRepository, okHttpClientProvider));
  }

  /**
   * The capacity passed to newMapBuilder(7) matches the seven entries below, one per activity. Add
   * or remove an activity and the count must change with it. An activity class missing from this
   * map gets no injector from activityDispatchingInjector.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // The raw Provider casts are needed because each field holds a provider of a specific
    // builder type, while the map's value type is a provider of AndroidInjector.Factory. Together
    // with the map cast, this is why the unchecked warning is suppressed.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(7)
        .put(MainActivity.class, (Provider) mainActivityInjectorProvider)
        .put(DetailsActivity.class, (Provider) detailsActivityInjectorProvider)
        .put(ListingActivity.class, (Provider) listingActivityInjectorProvider)
        .put(LikedListingActivity.class, (Provider) likedListingActivityInjectorProvider)
        .put(SearchActivity.class, (Provider) searchActivityInjectorProvider)
        .put(SettingsActivity.class, (Provider) settingsActivityInjectorProvider)
        .put(PlayerActivity.class, (Provider) playerActivityInjectorProvider)
        .build();
  }

  /**
   * Hands the application one dispatching injector per Android component type, then calls
   * injectSetInjected on the instance last. Only the activity injector has bindings. The receiver,
   * framework fragment, service and content provider injectors are built from empty maps.
   */
  private MaxSeriesApp injectApplication(MaxSeriesApp instance) {
    // The activity injector receives the seven-entry map, which lets it turn an activity's class
    // into a builder provider. Example: for a DetailsActivity it looks up DetailsActivity.class
    // and gets detailsActivityInjectorProvider. That provider returns a new
    // DetailsSubcomponentBuilder, which is seeded with the activity, built, and used to inject it.
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityDispatchingInjector());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjector());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjector());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  /**
   * Builds a new map and a new dispatching injector on every call. injectApplication calls it once
   * for each inject(MaxSeriesApp).
   */
  private DispatchingAndroidInjector<Activity> activityDispatchingInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Built from an empty map, so any broadcast receiver passed to this injector finds no factory
   * for its class. The framework fragment, service and content provider injectors below work the
   * same way.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>emptyMap());
  }

  /**
   * Covers framework android.app fragments, not support fragments. Every activity subcomponent
   * passes this empty injector as its framework fragment injector. Only the support-fragment
   * injectors of Main and Settings are built from maps that have entries.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>emptyMap());
  }

  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>emptyMap());
  }

  private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>emptyMap());
  }

  /**
   * Fills the given application in place by calling injectApplication; the instance that method
   * returns is discarded here.
   */
  @java.lang.Override
  public void inject(MaxSeriesApp injected) {
    injectApplication(injected);
  }

  /**
   * Collects the two modules and the application, then passes itself to the AppComponent
   * constructor. That constructor's initialize reads all three fields directly.
   */
  private static final class AppComponentBuilder extends MaxSeriesComponent.MaxSeriesComponentBuilder {
    /**
     * Stays null until buildComponent replaces it with a new AppModule. It is the module argument
     * of DataModule.provideDataRepository.
     */
    private AppModule appModule;

    /**
     * Defaulted the same way as appModule. The session, HTTP client and API client factories each
     * receive this one instance.
     */
    private NavigationModule navigationModule;

    /**
     * The one field whose absence makes buildComponent throw rather than fill in a default.
     */
    private MaxSeriesApp app;

    /**
     * Returns the same object as buildComponent, typed as AndroidInjector to fit the inherited
     * builder contract.
     */
    @Override
    public AndroidInjector build() {
      return buildComponent();
    }

    /**
     * A non-MaxSeriesApp argument raises ClassCastException.
     */
    @Override
    public void seedInstance(MaxSeriesApp instance) {
      setApplication(instance);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null. A null application therefore
     * fails here, before buildComponent's IllegalStateException check is ever reached.
     */
    public void setApplication(MaxSeriesApp application) {
      this.app = Preconditions.checkNotNull(application);
    }

    /**
     * Module defaults are filled in before the app check, so a call with app unset throws even
     * though the modules were already created. With app set, two calls return two separate
     * AppComponents that share the same module objects but have their own memoized providers.
     */
    public MaxSeriesComponent buildComponent() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (app == null) {
        throw new IllegalStateException(MaxSeriesApp.class.getCanonicalName() + " must be set");
      }
      // The new component keeps no reference to this builder. Its initialize reads the builder's
      // fields once, so later changes to the builder do not affect a component that has already
      // been built.
      return new AppComponent(this);
    }
  }

  /**
   * Builds the Settings activity graph. seedInstance forwards to setActivity, and build refuses to
   * continue until an activity has been set. settingsActivityInjectorProvider returns a new one of
   * these for each injection.
   */
  private final class SettingsSubcomponentBuilder
      extends SettingsSubcomponent.SettingsSubcomponentBuilder.BuilderImpl {
    /**
     * Set only through setActivity, which rejects null. build checks it for presence.
     */
    private SettingsActivity activity;


    @Override
    public void seedInstance(SettingsActivity instance) {
      setActivity(instance);
    }

    /**
     * A second call replaces the first activity; build only checks that some activity has been
     * set.
     */
    public void setActivity(SettingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    /**
     * Throws IllegalStateException if no activity was seeded. When the dispatching injector
     * creates a subcomponent it seeds the builder before calling build, so this check matters when
     * the builder is used directly.
     */
    @Override
    public SettingsSubcomponent.SettingsSubcomponentBuilder build() {
      if (activity == null) {
        throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsSubcomponentImpl(this);
    }
  }

  /**
   * Activity-level graph for Settings. Unlike the Details, Listing, LikedListing, Search and
   * Player subcomponents, it has a support-fragment map with an entry, so a SettingsFragment
   * hosted by this activity can be injected.
   */
  private final class SettingsSubcomponentImpl
      implements SettingsSubcomponent.SettingsSubcomponentBuilder {
    /**
     * Each get() returns a new SettingsFragment builder, so every fragment injection builds its
     * own fragment subcomponent and its own six view-model factories.
     */
    private Provider<SettingsComponentHolder.SettingsSubcomponent.SettingsSubcomponentBuilder>
        settingsFragmentInjectorProvider;

    private SettingsSubcomponentImpl(SettingsSubcomponentBuilder builder) {

      initialize(builder);
    }

    private Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // singletonMap fits the single entry. Making a second fragment injectable would mean moving
      // to a MapBuilder sized to the new count.
      return Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>singletonMap(
          SettingsFragment.class, (Provider) settingsFragmentInjectorProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingsSubcomponentBuilder builder) {
      // This provider is the only thing this subcomponent creates. The fragment's own dependencies
      // are read from the root's fields when the fragment subcomponent is built.
      this.settingsFragmentInjectorProvider =
          new Provider<SettingsComponentHolder.SettingsSubcomponent.SettingsSubcomponentBuilder>() {
            @Override
            public SettingsFragmentSubcomponentBuilder get() {
              return new SettingsFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Rebuilt on every call and passed to the activity once per injection. It wraps the one-entry
     * map above.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectActivity(activity);
    }

    /**
     * The support-fragment injector comes from this subcomponent's map, and the framework one
     * comes from the root's empty injector. The AppComponent.this qualifier is required because
     * the inner fragmentInjector method has the same name and would otherwise be called.
     */
    private SettingsActivity injectActivity(SettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponent.this.fragmentInjector());
      return instance;
    }

    /**
     * Same seed-then-build pattern as the activity builders, keyed on SettingsFragment. Calling
     * build with no fragment set throws IllegalStateException.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends SettingsComponentHolder.SettingsSubcomponent.SettingsSubcomponentBuilder {
      private SettingsFragment fragment;


      @Override
      public void seedInstance(SettingsFragment instance) {
        setFragment(instance);
      }

      public void setFragment(SettingsFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public SettingsComponentHolder.SettingsSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsFragmentSubcomponentImpl(this);
      }
    }

    /**
     * Fragment-level graph. It holds six view-model factories built on the root's providers and
     * gives the fragment both the API client and a ViewModelFactory. It is an inner class of
     * SettingsSubcomponentImpl, yet it reads everything it needs from the root.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements SettingsComponentHolder.SettingsSubcomponent {

      /**
       * Assigned once in initialize. Every view-model map this subcomponent builds reuses this
       * same creator.
       */
      private LoginViewModelCreator loginViewModelCreator;

      private DetailsViewModelFactory detailsViewModelFactory;

      private ListingViewModelFactory listingViewModelFactory;

      private LikedListingViewModelProvider likedListingViewModelProvider;

      private SearchViewModelFactory searchViewModelFactory;

      private PlayerViewModelFactory playerViewModelFactory;

      private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {

        initialize(builder);
      }

      private Map<Class<? extends ViewModel>, Provider<ViewModel>>
          getMapOfClassOfAndProviderOfViewModel() {
        // Six entries with a matching capacity. There are no keys for HomeViewModel or
        // GenresViewModel, so a ViewModelFactory made here holds no provider for those two types.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6)
            .put(LoginViewModel.class, (Provider) loginViewModelCreator)
            .put(DetailsViewModel.class, (Provider) detailsViewModelFactory)
            .put(ListingViewModel.class, (Provider) listingViewModelFactory)
            .put(LikedListingViewModel.class, (Provider) likedListingViewModelProvider)
            .put(SearchViewModel.class, (Provider) searchViewModelFactory)
            .put(PlayerViewModel.class, (Provider) playerViewModelFactory)
            .build();
      }

      /**
       * The login creator needs the session, HTTP client and API client providers. Every
       * other factory needs only the API client provider.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final SettingsFragmentSubcomponentBuilder builder) {
        this.loginViewModelCreator =
            LoginViewModelCreator.create(
                AppComponent.this.sessionProvider,
                AppComponent.this.okHttpClientProvider,
                AppComponent.this.apolloClientProvider);
        this.detailsViewModelFactory =
            DetailsViewModelFactory.create(AppComponent.this.apolloClientProvider);
        this.listingViewModelFactory =
            ListingViewModelFactory.create(AppComponent.this.apolloClientProvider);
        this.likedListingViewModelProvider =
            LikedListingViewModelProvider.create(AppComponent.this.apolloClientProvider);
        this.searchViewModelFactory =
            SearchViewModelFactory.create(AppComponent.this.apolloClientProvider);
        this.playerViewModelFactory =
            PlayerViewModelFactory.create(AppComponent.this.apolloClientProvider);
      }

      /**
       * Each call wraps a freshly built map in a new ViewModelFactory. The providers inside the
       * map are the fields above, so only the map and the wrapper are new.
       */
      private ViewModelFactory viewModelFactory() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
      }

      @Override
      public void inject(SettingsFragment fragment) {
        injectFragment(fragment);
      }

      /**
       * The API client is fetched from its provider at injection time, not when the
       * subcomponent is built.
       */
      private SettingsFragment injectFragment(SettingsFragment instance) {
        SettingsFragmentInjector.setApolloClient(instance, AppComponent.this.apolloClientProvider.get());
        // The fragment receives a ViewModelFactory of its own, a different object from the one
        // injected into any activity.
        SettingsFragmentInjector.setViewModelFactory(instance, viewModelFactory());
        return instance;
      }
    }
  }

  /**
   * detailsActivityInjectorProvider returns a new one of these for each injection. build throws
   * IllegalStateException until an activity has been seeded.
   */
  private final class DetailsSubcomponentBuilder extends DetailsActivityComponent.Builder.BuilderBase {
    private DetailsActivity activity;


    @Override
    public void seedInstance(DetailsActivity instance) {
      setActivity(instance);
    }

    public void setActivity(DetailsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public DetailsActivityComponent.Builder build() {
      if (activity == null) {
        throw new IllegalStateException(DetailsActivity.class.getCanonicalName() + " must be set");
      }
      return new DetailsSubcomponentImpl(this);
    }
  }

  /**
   * Graph for DetailsActivity. Its six view-model factories are created when the subcomponent is
   * built, and each is handed the root's memoized providers, so they all draw on one API client.
   */
  private final class DetailsSubcomponentImpl implements DetailsActivityComponent.Builder {
    private LoginViewModelCreator loginViewModelCreator;

    private DetailsViewModelFactory detailsViewModelFactory;

    private ListingViewModelFactory listingViewModelFactory;

    private LikedListingViewModelProvider likedListingViewModelProvider;

    private SearchViewModelFactory searchViewModelFactory;

    private PlayerViewModelFactory playerViewModelFactory;

    private DetailsSubcomponentImpl(DetailsSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DetailsSubcomponentBuilder builder) {
      // The order of these six assignments carries no dependency between them. Each reads only
      // root fields that were already set during the root's initialize.
      this.loginViewModelCreator =
              LoginViewModelCreator.create(
                      AppComponent.this.sessionProvider,
                      AppComponent.this.okHttpClientProvider,
                      AppComponent.this.apolloClientProvider);
      this.detailsViewModelFactory =
              DetailsViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.listingViewModelFactory =
              ListingViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.likedListingViewModelProvider =
              LikedListingViewModelProvider.create(AppComponent.this.apolloClientProvider);
      this.searchViewModelFactory =
              SearchViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.playerViewModelFactory =
              PlayerViewModelFactory.create(AppComponent.this.apolloClientProvider);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
    getMapOfClassOfAndProviderOfViewModel() {
      // Same six keys as the other activity maps except Main's, with capacity 6 to match.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6)
              .put(LoginViewModel.class, (Provider) loginViewModelCreator)
              .put(DetailsViewModel.class, (Provider) detailsViewModelFactory)
              .put(ListingViewModel.class, (Provider) listingViewModelFactory)
              .put(LikedListingViewModel.class, (Provider) likedListingViewModelProvider)
              .put(SearchViewModel.class, (Provider) searchViewModelFactory)
              .put(PlayerViewModel.class, (Provider) playerViewModelFactory)
              .build();
    }

    /**
     * Built from an empty support-fragment map, so a support fragment hosted by DetailsActivity
     * that asks to be injected finds no factory here.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(DetailsActivity activity) {
      injectActivity(activity);
    }

    /**
     * Sets both fragment injectors and a new ViewModelFactory on the activity. Neither a Navigator
     * nor Preferences is supplied to this activity.
     */
    private DetailsActivity injectActivity(DetailsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponent.this.fragmentInjector());
      DetailsActivityBinder.setViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }
  }

  /**
   * Returned new by listingActivityInjectorProvider for each injection. It follows the same seed,
   * null-check and build steps as the other activity builders.
   */
  private final class ListingSubcomponentBuilder
      extends ListingActivityModule.ListingActivitySubcomponent.Builder {
    private ListingActivity activity;


    @Override
    public void seedInstance(ListingActivity instance) {
      setActivity(instance);
    }

    public void setActivity(ListingActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ListingActivityModule.ListingActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            ListingActivity.class.getCanonicalName() + " must be set");
      }
      return new ListingSubcomponentImpl(this);
    }
  }

  /**
   * ListingActivity graph, wired the same way as the Details one. The difference is the helper
   * class that injectActivity uses to set the view-model factory.
   */
  private final class ListingSubcomponentImpl
      implements ListingActivityModule.ListingActivitySubcomponent {
    private LoginViewModelCreator loginViewModelCreator;

    private DetailsViewModelFactory detailsViewModelFactory;

    private ListingViewModelFactory listingViewModelFactory;

    private LikedListingViewModelProvider likedListingViewModelProvider;

    private SearchViewModelFactory searchViewModelFactory;

    private PlayerViewModelFactory playerViewModelFactory;

    private ListingSubcomponentImpl(ListingSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ListingSubcomponentBuilder builder) {
      this.loginViewModelCreator =
          LoginViewModelCreator.create(
              AppComponent.this.sessionProvider,
              AppComponent.this.okHttpClientProvider,
              AppComponent.this.apolloClientProvider);
      this.detailsViewModelFactory =
          DetailsViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.listingViewModelFactory =
          ListingViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.likedListingViewModelProvider =
          LikedListingViewModelProvider.create(AppComponent.this.apolloClientProvider);
      this.searchViewModelFactory =
          SearchViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.playerViewModelFactory =
          PlayerViewModelFactory.create(AppComponent.this.apolloClientProvider);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6)
          .put(LoginViewModel.class, (Provider) loginViewModelCreator)
          .put(DetailsViewModel.class, (Provider) detailsViewModelFactory)
          .put(ListingViewModel.class, (Provider) listingViewModelFactory)
          .put(LikedListingViewModel.class, (Provider) likedListingViewModelProvider)
          .put(SearchViewModel.class, (Provider) searchViewModelFactory)
          .put(PlayerViewModel.class, (Provider) playerViewModelFactory)
          .build();
    }

    /**
     * Empty map: ListingActivity exposes no injectable support fragments.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(ListingActivity activity) {
      injectActivity(activity);
    }

    /**
     * The activity gets a ViewModelFactory newly built for this injection, set through
     * ListingActivityInjector.injectViewModelFactory.
     */
    private ListingActivity injectActivity(ListingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponent.this.fragmentInjector());
      ListingActivityInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }
  }

  /**
   * Builder for LikedListingActivity. It is created fresh for each injection and throws
   * IllegalStateException from build if it was never seeded.
   */
  private final class LikedListingSubcomponentBuilder
      extends ActivityComponent.Component.Builder {
    private LikedListingActivity activity;


    @Override
    public void seedInstance(LikedListingActivity instance) {
      setActivity(instance);
    }

    public void setActivity(LikedListingActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ActivityComponent.Component build() {
      if (activity == null) {
        throw new IllegalStateException(
            LikedListingActivity.class.getCanonicalName() + " must be set");
      }
      return new LikedListingSubcomponentImpl(this);
    }
  }

  /**
   * Graph for LikedListingActivity. It has the same six factories as the other activity
   * subcomponents, and ViewModelFactoryInjector is the helper that sets its ViewModelFactory.
   */
  private final class LikedListingSubcomponentImpl
      implements ActivityComponent.Component {
    private LoginViewModelCreator loginViewModelCreator;

    private DetailsViewModelFactory detailsViewModelFactory;

    private ListingViewModelFactory listingViewModelFactory;

    private LikedListingViewModelProvider likedListingViewModelProvider;

    private SearchViewModelFactory searchViewModelFactory;

    private PlayerViewModelFactory playerViewModelFactory;

    private LikedListingSubcomponentImpl(LikedListingSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LikedListingSubcomponentBuilder builder) {
      this.loginViewModelCreator =
          LoginViewModelCreator.create(
              AppComponent.this.sessionProvider,
              AppComponent.this.okHttpClientProvider,
              AppComponent.this.apolloClientProvider);
      this.detailsViewModelFactory =
          DetailsViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.listingViewModelFactory =
          ListingViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.likedListingViewModelProvider =
          LikedListingViewModelProvider.create(AppComponent.this.apolloClientProvider);
      this.searchViewModelFactory =
          SearchViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.playerViewModelFactory =
          PlayerViewModelFactory.create(AppComponent.this.apolloClientProvider);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6)
          .put(LoginViewModel.class, (Provider) loginViewModelCreator)
          .put(DetailsViewModel.class, (Provider) detailsViewModelFactory)
          .put(ListingViewModel.class, (Provider) listingViewModelFactory)
          .put(LikedListingViewModel.class, (Provider) likedListingViewModelProvider)
          .put(SearchViewModel.class, (Provider) searchViewModelFactory)
          .put(PlayerViewModel.class, (Provider) playerViewModelFactory)
          .build();
    }

    /**
     * Empty map, so no support fragment under LikedListingActivity can be injected through this
     * subcomponent.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(LikedListingActivity activity) {
      injectActivity(activity);
    }

    private LikedListingActivity injectActivity(LikedListingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponent.this.fragmentInjector());
      ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }
  }

  /**
   * Builder for SearchActivity. It follows the same rules: seed it first, and build fails with
   * IllegalStateException if no activity was set.
   */
  private final class SearchSubcomponentBuilder
      extends SearchComponentHolder.SearchSubcomponent.SearchSubcomponentBuilder {
    private SearchActivity activity;


    @Override
    public void seedInstance(SearchActivity instance) {
      setActivity(instance);
    }

    public void setActivity(SearchActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public SearchComponentHolder.SearchSubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SearchActivity.class.getCanonicalName() + " must be set");
      }
      return new SearchSubcomponentImpl(this);
    }
  }

  /**
   * Graph for SearchActivity. It differs from the Details graph only in using
   * SearchActivityInjector to set the view-model factory.
   */
  private final class SearchSubcomponentImpl
      implements SearchComponentHolder.SearchSubcomponent {
    private LoginViewModelCreator loginViewModelCreator;

    private DetailsViewModelFactory detailsViewModelFactory;

    private ListingViewModelFactory listingViewModelFactory;

    private LikedListingViewModelProvider likedListingViewModelProvider;

    private SearchViewModelFactory searchViewModelFactory;

    private PlayerViewModelFactory playerViewModelFactory;

    private SearchSubcomponentImpl(SearchSubcomponentBuilder builder) {

      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SearchSubcomponentBuilder builder) {
      this.loginViewModelCreator =
          LoginViewModelCreator.create(
              AppComponent.this.sessionProvider,
              AppComponent.this.okHttpClientProvider,
              AppComponent.this.apolloClientProvider);
      this.detailsViewModelFactory =
          DetailsViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.listingViewModelFactory =
          ListingViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.likedListingViewModelProvider =
          LikedListingViewModelProvider.create(AppComponent.this.apolloClientProvider);
      this.searchViewModelFactory =
          SearchViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.playerViewModelFactory =
          PlayerViewModelFactory.create(AppComponent.this.apolloClientProvider);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6)
          .put(LoginViewModel.class, (Provider) loginViewModelCreator)
          .put(DetailsViewModel.class, (Provider) detailsViewModelFactory)
          .put(ListingViewModel.class, (Provider) listingViewModelFactory)
          .put(LikedListingViewModel.class, (Provider) likedListingViewModelProvider)
          .put(SearchViewModel.class, (Provider) searchViewModelFactory)
          .put(PlayerViewModel.class, (Provider) playerViewModelFactory)
          .build();
    }

    private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(SearchActivity activity) {
      injectActivity(activity);
    }

    /**
     * Both fragment injectors are set, then a new ViewModelFactory. The support-fragment injector
     * here is built from an empty map.
     */
    private SearchActivity injectActivity(SearchActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponent.this.fragmentInjector());
      SearchActivityInjector.setViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }
  }

  /**
   * Builder for PlayerActivity. It is created anew for each injection and must be seeded before
   * build.
   */
  private final class PlayerSubcomponentBuilder
      extends PlayerActivityModule.Builder.BuilderImpl {
    private PlayerActivity activity;


    @Override
    public void seedInstance(PlayerActivity instance) {
      setActivity(instance);
    }

    public void setActivity(PlayerActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public PlayerActivityModule.Builder build() {
      if (activity == null) {
        throw new IllegalStateException(PlayerActivity.class.getCanonicalName() + " must be set");
      }
      return new PlayerSubcomponentImpl(this);
    }
  }

  /**
   * Player graph. It is the one activity subcomponent that also hands its activity the root's
   * memoized Preferences object, alongside the usual six view-model factories.
   */
  private final class PlayerSubcomponentImpl
      implements PlayerActivityModule.Builder {
    private LoginViewModelCreator loginViewModelCreator;

    private DetailsViewModelFactory detailsViewModelFactory;

    private ListingViewModelFactory listingViewModelFactory;

    private LikedListingViewModelProvider likedListingViewModelProvider;

    private SearchViewModelFactory searchViewModelFactory;

    private PlayerViewModelFactory playerViewModelFactory;

    private PlayerSubcomponentImpl(PlayerSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PlayerSubcomponentBuilder builder) {
      this.loginViewModelCreator =
          LoginViewModelCreator.create(
              AppComponent.this.sessionProvider,
              AppComponent.this.okHttpClientProvider,
              AppComponent.this.apolloClientProvider);
      this.detailsViewModelFactory =
          DetailsViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.listingViewModelFactory =
          ListingViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.likedListingViewModelProvider =
          LikedListingViewModelProvider.create(AppComponent.this.apolloClientProvider);
      this.searchViewModelFactory =
          SearchViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.playerViewModelFactory =
          PlayerViewModelFactory.create(AppComponent.this.apolloClientProvider);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6)
          .put(LoginViewModel.class, (Provider) loginViewModelCreator)
          .put(DetailsViewModel.class, (Provider) detailsViewModelFactory)
          .put(ListingViewModel.class, (Provider) listingViewModelFactory)
          .put(LikedListingViewModel.class, (Provider) likedListingViewModelProvider)
          .put(SearchViewModel.class, (Provider) searchViewModelFactory)
          .put(PlayerViewModel.class, (Provider) playerViewModelFactory)
          .build();
    }

    private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(PlayerActivity activity) {
      injectActivity(activity);
    }

    /**
     * Alongside the two fragment injectors and the factory, this is where the activity receives
     * the shared session. That is the same object that the HTTP client and login view models are
     * built on.
     */
    private PlayerActivity injectActivity(PlayerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponent.this.fragmentInjector());
      // The value passed to setPreferences is whatever sessionProvider returns at injection time, typed
      // as Preferences.
      PlayerActivityInjector.setPreferences(instance, AppComponent.this.sessionProvider.get());
      PlayerActivityInjector.setViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }
  }

  /**
   * Builder for MainActivity. Its activity field is the only builder field anywhere in this
   * component that a subcomponent copies out; MainSubcomponentImpl keeps it to build Navigators.
   */
  private final class MainSubcomponentBuilder extends MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder {
    private MainActivity activity;


    @Override
    public void seedInstance(MainActivity instance) {
      setActivity(instance);
    }

    public void setActivity(MainActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public MainActivityModule.MainActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainSubcomponentImpl(this);
    }
  }

  /**
   * Graph for MainActivity and its Home and Genres fragments. It holds eight view-model factories
   * and a two-entry support-fragment map, and it keeps the activity so it can build Navigators.
   * The fragment subcomponents are inner classes that reuse this instance's factories, navigator
   * builder and fragment injector.
   */
  private final class MainSubcomponentImpl implements MainActivityModule.MainActivitySubcomponent {
    /**
     * Each get() returns a new HomeFragment builder, so each HomeFragment injection gets its own
     * empty subcomponent on top of this one.
     */
    private Provider<
        HomeFragmentModule.HomeFragmentSubcomponent.HomeFragmentSubcomponentBuilder>
        homeFragmentInjectorProvider;

    /**
     * Same pattern for GenresFragment: a new builder per get().
     */
    private Provider<
        GenresFragmentModule.GenresFragmentSubcomponent.GenresFragmentSubcomponentBuilder>
        genresFragmentInjectorProvider;

    private LoginViewModelCreator loginViewModelCreator;

    private DetailsViewModelFactory detailsViewModelFactory;

    private ListingViewModelFactory listingViewModelFactory;

    private LikedListingViewModelProvider likedListingViewModelProvider;

    private SearchViewModelFactory searchViewModelFactory;

    private PlayerViewModelFactory playerViewModelFactory;

    /**
     * The Home and Genres factories exist only in this subcomponent. That makes MainActivity and
     * its two fragments the only places whose ViewModelFactory can supply those view models.
     */
    private HomeViewModelFactory homeViewModelFactory;

    private GenresViewModelFactory genresViewModelFactory;

    /**
     * Copied from the builder after build has confirmed it is not null, so every Navigator built
     * here wraps a real activity.
     */
    private MainActivity mainActivity;

    private MainSubcomponentImpl(MainSubcomponentBuilder builder) {

      initialize(builder);
    }

    private Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // Two entries with capacity 2. HomeFragment and GenresFragment are the only support
      // fragments that can be injected beneath MainActivity.
      return MapBuilder.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>newMapBuilder(2)
          .put(HomeFragment.class, (Provider) homeFragmentInjectorProvider)
          .put(GenresFragment.class, (Provider) genresFragmentInjectorProvider)
          .build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainSubcomponentBuilder builder) {
      this.homeFragmentInjectorProvider =
          new Provider<HomeFragmentModule.HomeFragmentSubcomponent.HomeFragmentSubcomponentBuilder>() {
            @Override
            public HomeFragmentModule.HomeFragmentSubcomponent.HomeFragmentSubcomponentBuilder get() {
              return new HomeFragmentSubcomponentBuilder();
            }
          };
      this.genresFragmentInjectorProvider =
          new Provider<
              GenresFragmentModule.GenresFragmentSubcomponent.GenresFragmentSubcomponentBuilder>() {
            @Override
            public GenresFragmentModule.GenresFragmentSubcomponent.GenresFragmentSubcomponentBuilder
                get() {
              return new GenresFragmentSubcomponentBuilder();
            }
          };
      // The constructor is called only from build, which has already rejected a missing activity,
      // so this copy never stores null.
      this.mainActivity = builder.activity;
      this.loginViewModelCreator =
          LoginViewModelCreator.create(
              AppComponent.this.sessionProvider,
              AppComponent.this.okHttpClientProvider,
              AppComponent.this.apolloClientProvider);
      this.detailsViewModelFactory =
          DetailsViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.listingViewModelFactory =
          ListingViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.likedListingViewModelProvider =
          LikedListingViewModelProvider.create(AppComponent.this.apolloClientProvider);
      this.searchViewModelFactory =
          SearchViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.playerViewModelFactory =
          PlayerViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.homeViewModelFactory =
          HomeViewModelFactory.create(AppComponent.this.apolloClientProvider);
      this.genresViewModelFactory =
          GenresViewModelFactory.create(AppComponent.this.apolloClientProvider);
    }

    /**
     * Also serves as the child fragment injector for Home and Genres fragments, so a fragment
     * nested inside either one resolves through this same two-entry map.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(MainActivity activity) {
      injectActivity(activity);
    }

    /**
     * The activity gets its own Navigator from mainNavigator(). Each fragment injected later gets
     * another one, and all of them wrap the same mainActivity.
     */
    private MainActivity injectActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponent.this.fragmentInjector());
      MainActivityInjector.setNavigator(instance, mainNavigator());
      MainActivityInjector.setViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    /**
     * Builds a new Navigator on every call instead of caching one. Example: injecting
     * MainActivity, then a HomeFragment, then a GenresFragment creates three Navigators around one
     * activity.
     */
    private Navigator mainNavigator() {
      return new Navigator(mainActivity);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      // Eight entries with capacity 8: the six shared view models plus Home and Genres. Example: a
      // lookup of HomeViewModel.class finds homeViewModelFactory here, but finds no entry in the
      // six-entry map of any other subcomponent.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(8)
          .put(LoginViewModel.class, (Provider) loginViewModelCreator)
          .put(DetailsViewModel.class, (Provider) detailsViewModelFactory)
          .put(ListingViewModel.class, (Provider) listingViewModelFactory)
          .put(LikedListingViewModel.class, (Provider) likedListingViewModelProvider)
          .put(SearchViewModel.class, (Provider) searchViewModelFactory)
          .put(PlayerViewModel.class, (Provider) playerViewModelFactory)
          .put(HomeViewModel.class, (Provider) homeViewModelFactory)
          .put(GenresViewModel.class, (Provider) genresViewModelFactory)
          .build();
    }

    /**
     * A new map and a new ViewModelFactory on each call. The activity and each of its fragments
     * therefore get separate factory objects that sit on the same eight providers.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Builder for GenresFragment, handed out new by genresFragmentInjectorProvider. build throws
     * IllegalStateException until a fragment has been seeded.
     */
    private final class GenresFragmentSubcomponentBuilder
        extends GenresFragmentModule.GenresFragmentSubcomponent
            .GenresFragmentSubcomponentBuilder {
      private GenresFragment fragment;


      @Override
      public void seedInstance(GenresFragment instance) {
        setFragment(instance);
      }

      public void setFragment(GenresFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public GenresFragmentModule.GenresFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              GenresFragment.class.getCanonicalName() + " must be set");
        }
        return new GenresFragmentSubcomponentImpl(this);
      }
    }

    /**
     * Holds no state of its own. Its constructor takes nothing from the builder, and injection
     * reads everything from the enclosing MainSubcomponentImpl.
     */
    private final class GenresFragmentSubcomponentImpl
        implements GenresFragmentModule.GenresFragmentSubcomponent {

      private GenresFragmentSubcomponentImpl(
          GenresFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(GenresFragment fragment) {
        injectFragment(fragment);
      }

      private GenresFragment injectFragment(GenresFragment instance) {
        // Passes the enclosing Main subcomponent's fragment injector as the child injector, so a
        // Home or Genres fragment nested inside this fragment is injected through the same map.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, MainSubcomponentImpl.this.fragmentInjector());
        // A new Navigator around the MainActivity that was captured when the Main subcomponent was
        // built.
        GenresFragmentInjector.setNavigator(instance, mainNavigator());
        // A new eight-entry ViewModelFactory, so this fragment can obtain GenresViewModel as well
        // as the six shared types.
        GenresFragmentInjector.setViewModelFactory(instance, viewModelFactory());
        return instance;
      }
    }

    /**
     * Builder for HomeFragment, created fresh by homeFragmentInjectorProvider. It must be seeded
     * with a non-null fragment before build.
     */
    private final class HomeFragmentSubcomponentBuilder
        extends HomeFragmentModule.HomeFragmentSubcomponent
            .HomeFragmentSubcomponentBuilder {
      private HomeFragment fragment;


      @Override
      public void seedInstance(HomeFragment instance) {
        setFragment(instance);
      }

      public void setFragment(HomeFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public HomeFragmentModule.HomeFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
        }
        return new HomeFragmentSubcomponentImpl(this);
      }
    }

    /**
     * Stateless, like the Genres fragment graph. Every value it injects comes from the enclosing
     * Main subcomponent.
     */
    private final class HomeFragmentSubcomponentImpl
        implements HomeFragmentModule.HomeFragmentSubcomponent {

      private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(HomeFragment fragment) {
        injectFragment(fragment);
      }

      private HomeFragment injectFragment(HomeFragment instance) {
        // Fragments nested in HomeFragment are injected through Main's two-entry map, the same one
        // the activity itself uses.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, MainSubcomponentImpl.this.fragmentInjector());
        HomeActivityInjector.setNavigator(instance, mainNavigator());
        // The ViewModelFactory set here covers HomeViewModel, because it is built from Main's
        // eight-entry map rather than a six-entry one.
        HomeActivityInjector.setViewModelFactory(instance, viewModelFactory());
        return instance;
      }
    }
  }
}
