/*
 * Supplies TravelListFragment's ApiService, Picasso and AppPreferences by forwarding each request
 * to the AppComponent set on its Builder. The builder needs an AppComponent, and build creates the
 * component. initialize wraps the AppComponent in three providers and hands them to
 * TravelListFragmentMembersInjector, and inject then fills the fragment's fields. Nothing is
 * cached here, so each provider asks the AppComponent again on every get.
 */
package ir.obvevio.passenger.travellist;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

public final class TravelListComponent implements TravelListInjector {
  private javax.inject.Provider<ApiService> apiServiceProvider;

  private javax.inject.Provider<Picasso> picassoProvider;

  private javax.inject.Provider<AppPreferences> userSessionProvider;

  private dagger.MembersInjector<TravelListFragment> membersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked appComponent.
   */
  private TravelListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.apiServiceProvider =
        new ApiServiceProvider(builder.appComponent);

    this.picassoProvider =
        new PicassoProvider(builder.appComponent);

    this.userSessionProvider =
        new UserSessionProvider(builder.appComponent);

    // Assigned last because the member injector reads the three providers created just above.
    this.membersInjector =
        TravelListFragmentMembersInjector.create(
            apiServiceProvider, picassoProvider, userSessionProvider);
  }

  @Override
  public void inject(TravelListFragment fragment) {
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException if appComponent was never called on this builder.
     */
    public TravelListInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new TravelListComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder travelListModule(TravelListModule travelListModule) {
      // A null module still throws NullPointerException even though the module is then dropped.
      dagger.internal.Preconditions.checkNotNull(travelListModule);
      return this;
    }
  }

  /**
   * Each provider turns a null from AppComponent into a NullPointerException with a fixed message,
   * so a successful injection never stores null.
   */
  private static class ApiServiceProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return provideApiService();
    }

    public ApiService provideApiService() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PicassoProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    PicassoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Picasso get() {
      return providePicasso();
    }

    public Picasso providePicasso() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserSessionProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return provideUserSession();
    }

    public AppPreferences provideUserSession() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
