package ir.obvevio.passenger.travellist;

import com.b.a.t;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Supplies TravelListFragment's apiService, picasso and userSession, all taken from the
 * AppComponent given to the Builder.
 */
public final class TravelListComponent implements TravelListInjector {
  private javax.a.a_2<ApiService> apiServiceProvider;

  private javax.a.a_2<t> picassoProvider;

  private javax.a.a_2<AppPreferences> userSessionProvider;

  private a.a_2<TravelListFragment> membersInjector;

  private TravelListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider keeps the AppComponent and reads from it on every call, so values are fetched
   * when inject runs, not here.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.apiServiceProvider =
        new ApiServiceProvider(builder.appComponent);

    this.picassoProvider =
        new PicassoProvider(builder.appComponent);

    this.userSessionProvider =
        new UserSessionProvider(builder.appComponent);

    this.membersInjector =
        TravelListFragmentMembersInjector.create(
            apiServiceProvider, picassoProvider, userSessionProvider);
  }

  /**
   * Fills the three fields on the given fragment. This must run before any code reads them.
   */
  @Override
  public void inject(TravelListFragment fragment) {
    membersInjector.a(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * appComponent is required. build throws IllegalStateException if it was never set.
     */
    public TravelListInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new TravelListComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = a.a.c_2.a(appComponent);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder travelListModule(TravelListModule travelListModule) {
      // The module is accepted but not stored, and the component never uses it.
      a.a.c_2.a(travelListModule);
      return this;
    }
  }

  private static class ApiServiceProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService a() {
      return provideApiService();
    }

    /**
     * Reads the service from AppComponent each time. This provider caches nothing.
     */
    public ApiService provideApiService() {
      return a.a.c_2.a(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PicassoProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    PicassoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public t a() {
      return providePicasso();
    }

    public t providePicasso() {
      return a.a.c_2.a(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserSessionProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences a() {
      return provideUserSession();
    }

    public AppPreferences provideUserSession() {
      return a.a.c_2.a(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
