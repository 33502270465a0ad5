/*
 * Wires the dependencies of the registration phone-number fragment. The builder collects an
 * application-level component and a module that holds the fragment, and build() checks that both
 * are set. initialize() then chains the providers so that inject() can fill the fragment's
 * storage, API and presenter fields. Preferences and the API service are fetched from the app
 * component on every get(). The presenter provider is wrapped so that the first presenter built is
 * reused for as long as this component lives.
 */
package ir.obvevio.passenger.register.RegisterFragment;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class DaggerRegisterFragmentComponent implements RegisterFragmentInjector {

  /**
   * Reads preferences from the app component on every get(); nothing is cached at this level.
   */
  private Provider<AppPreferences> userStorageProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<RegisterPresenter> presenterProvider;
  private MembersInjector<RegisterPhoneNumberFragment> membersInjector;
  private DaggerRegisterFragmentComponent(RegisterFragmentComponentBuilder builder) {
    assert builder != null;
      initialize(builder);
  }

  public static RegisterFragmentComponentBuilder builder() {
    return new RegisterFragmentComponentBuilder();
  }

    private void initialize(final RegisterFragmentComponentBuilder builder) {
    this.userStorageProvider =
        new UserStorageProvider(builder.appComponent);


    this.apiServiceProvider =
        new ApiServiceProvider(builder.appComponent);


    // DoubleCheck makes repeated get() calls return the one presenter created on the first call,
    // while the factory alone would build a new RegisterPresenter each time.
    this.presenterProvider =
        DoubleCheck.provider(
            RegisterPresenterFactory.create(
                builder.module, apiServiceProvider, userStorageProvider));
    // The members injector is handed these same provider instances, so the fragment's presenter
    // field receives the cached presenter.
    this.membersInjector =
    RegisterPhoneNumberFragment_MembersInjector.create(userStorageProvider, apiServiceProvider, presenterProvider);
  }

  @Override
  public void inject(RegisterPhoneNumberFragment fragment) {
    membersInjector.injectMembers(fragment);
  }

  /**
   * Adapts the app component's preferences getter to the Provider interface the factories expect.
   */
  private static class UserStorageProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    UserStorageProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return provideUserStorage();
    }

    public AppPreferences provideUserStorage() {
      // checkNotNull turns a null from the app component into a NullPointerException with this
      // message instead of injecting null.
      return Preconditions.checkNotNull(
              appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiServiceProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return provideApiService();
    }

    public ApiService provideApiService() {
      return Preconditions.checkNotNull(
              appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class RegisterFragmentComponentBuilder {
    private RegisterFragmentModule module;

    private AppComponent appComponent;

    private RegisterFragmentComponentBuilder() {}

    public RegisterFragmentComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public RegisterFragmentComponentBuilder module(RegisterFragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public RegisterFragmentInjector build() {
      // Both setters reject null at once, so these checks catch only a setter that was never
      // called; the two setters may be called in either order.
      if (module == null) {
        throw new IllegalStateException(RegisterFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterFragmentComponent(this);
    }
  }
}
