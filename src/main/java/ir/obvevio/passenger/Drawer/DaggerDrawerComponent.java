/*
 * Wires the drawer screen's dependencies: the builder collects an ActivityModule and an
 * AppComponent, initialize turns them into providers, and inject fills a DrawerActivity's session
 * and presenter fields. The API service and the preferences are fetched from the AppComponent each
 * time their provider is asked. The activity provider is wrapped in DoubleCheck so it yields one
 * instance. Both builder setters must be called before build, and the private constructor runs
 * initialize before inject can be reached.
 */
package ir.obvevio.passenger.Drawer;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class DaggerDrawerComponent implements DrawerComponent {
  private Provider<AppPreferences> sessionProvider;

  private Provider<DrawerActivity> activityProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<DrawerPresenter> presenterProvider;

  private MembersInjector<DrawerActivity> injector;

  private DaggerDrawerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.sessionProvider = new SessionProvider(builder.appComponent);

    // DoubleCheck caches the first activity returned, so every presenter built by this component
    // receives the same activity.
    this.activityProvider = DoubleCheck.provider(ActivityProvider.create(builder.drawerModule));
    this.apiServiceProvider = new ApiServiceProvider(builder.appComponent);
    // The presenter factory is not cached, so each get builds a new DrawerPresenter, and inject
    // asks it once per activity.
    this.presenterProvider = DrawerPresenter_Factory.create(activityProvider, apiServiceProvider, sessionProvider);
    this.injector = DrawerActivity_MembersInjector.create(
        sessionProvider, presenterProvider);
  }

  @Override
  public void inject(DrawerActivity activity) {

    injector.injectMembers(activity);

  }

  public static final class Builder {
    private ActivityModule drawerModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module and the component are mandatory. A missing one fails here with
     * IllegalStateException, not later inside a provider.
     */
    public DrawerComponent build() {
      if (drawerModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDrawerComponent(this);
    }

    public Builder drawerModule(ActivityModule drawerModule) {
      // Rejecting null here means that the null check in build only catches a setter that was
      // never called.
      this.drawerModule = Preconditions.checkNotNull(drawerModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.getApiService to a Provider, calling it on every get and rejecting a null
   * result.
   */
  private static class ApiServiceProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {  return provideApiService();  }

    public ApiService provideApiService() {
      return Preconditions.checkNotNull(
          appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts AppComponent.getPreferences to a Provider in the same way, asking the component again
   * on every get.
   */
  private static class SessionProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {  return provideSession();  }

    public AppPreferences provideSession() {
      return Preconditions.checkNotNull(
          appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
