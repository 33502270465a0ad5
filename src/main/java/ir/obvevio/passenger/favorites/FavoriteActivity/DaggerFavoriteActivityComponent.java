/*
 * Wires the favorite-location screen: Builder collects a FavoriteModule and an AppComponent, build
 * checks both, and initialize turns them into providers. ApiServiceProvider and SessionProvider
 * read ApiService and AppPreferences from the AppComponent on each get. FavoritePresenterFactory
 * combines them with the module, and DoubleCheck caches the resulting presenter. inject hands a
 * FavoriteLocationViewerActivity to FavoriteActivityMembersInjector, which sets its apiService and
 * presenter from these providers.
 */
package ir.obvevio.passenger.favorites.FavoriteActivity;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class DaggerFavoriteActivityComponent implements
    FavoriteActivityComponent {
  private Provider<ApiService> apiServiceProvider;

  private Provider<AppPreferences> sessionProvider;

  private Provider<FavoritePresenter> presenterProvider;

  private MembersInjector<FavoriteLocationViewerActivity> injector;

  private DaggerFavoriteActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The two app-level providers must be assigned before the presenter factory is created, because
   * the factory captures them at creation; swapping the order would hand it null providers.
   * DoubleCheck makes every inject on this component receive the same presenter, built on first
   * use.
   */
  private void initialize(final Builder builder) {
    this.apiServiceProvider = new ApiServiceProvider(builder.appComponent);
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            FavoritePresenterFactory.create(
                builder.module, this.apiServiceProvider, this.sessionProvider));

    this.injector =
        FavoriteActivityMembersInjector.create(this.apiServiceProvider, this.presenterProvider);
  }

  @Override
  public void inject(FavoriteLocationViewerActivity favoriteLocationViewerActivity) {
    this.injector.injectMembers(favoriteLocationViewerActivity);
  }

  private static class ApiServiceProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Asks the AppComponent on each call and caches nothing; a null result throws
     * NullPointerException with the message below.
     */
    @Override
    public ApiService get() {
      return Preconditions.checkNotNull(
          this.appComponent.getApiService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return Preconditions.checkNotNull(
          this.appComponent.getPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private FavoriteModule module;

    private AppComponent appComponent;

    private Builder() {}

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(FavoriteModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Both setters already reject null with NullPointerException, so these checks only catch a
     * setter that was never called, throwing IllegalStateException that names the missing type.
     */
    public FavoriteActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(FavoriteModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFavoriteActivityComponent(this);
    }
  }
}
