/*
 * Wires the favorites list screen: Builder collects a FavoritesModule and an AppComponent, build
 * checks both, and initialize turns them into providers. SessionProvider and ApiServiceProvider
 * read AppPreferences and ApiService from the AppComponent on each get.
 * FavoritesModuleProvideFavoriteRemoverFactory is created from the module and both providers, and
 * DoubleCheck caches the FavoriteRemover it yields. inject passes a FavoriteListFragment to
 * FavoritesFragment_MembersInjector, which was given all three providers.
 */
package ir.obvevio.passenger.favorites.list;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class DaggerFavoriteListComponent implements
    FavoritesComponent {
  private Provider<AppPreferences> sessionProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<FavoriteRemover> removerProvider;

  private MembersInjector<FavoriteListFragment> injector;

  private DaggerFavoriteListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The session and api providers must exist before the remover factory and the injector are
   * created, because both capture them at creation. DoubleCheck means every fragment injected by
   * this component shares one FavoriteRemover, built on first request.
   */
  private void initialize(final Builder builder) {
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.apiServiceProvider = new ApiServiceProvider(builder.appComponent);
    this.removerProvider =
        dagger.internal.DoubleCheck.provider(
            FavoritesModuleProvideFavoriteRemoverFactory.create(
                builder.module, this.apiServiceProvider, this.sessionProvider));

    this.injector =
        FavoritesFragment_MembersInjector.create(
            this.sessionProvider, this.apiServiceProvider, this.removerProvider);
  }

  @Override
  public void inject(FavoriteListFragment fragment) {
    this.injector.injectMembers(fragment);
  }

  private static class ApiServiceProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Fetches from the AppComponent on each call and caches nothing here; a null result throws
     * NullPointerException carrying the message below.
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
    private FavoritesModule module;

    private AppComponent appComponent;

    private Builder() {}

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(FavoritesModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Each setter throws NullPointerException on null, so these checks only catch a setter that
     * was never called; the IllegalStateException names the missing type.
     */
    public FavoritesComponent build() {
      if (module == null) {
        throw new IllegalStateException(FavoritesModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFavoriteListComponent(this);
    }
  }
}
