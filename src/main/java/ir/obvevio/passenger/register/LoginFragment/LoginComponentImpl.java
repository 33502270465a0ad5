/*
 * Wires a LoginFragment's dependencies from an AppComponent and a LoginModule. The Builder
 * requires both before build. initialize wraps the AppComponent's preferences and API service in
 * providers. It builds a presenter provider on top of them through LoginPresenterFactory and hands
 * all three to LoginFragmentMembersInjector. inject delegates to that injector, so each call fills
 * storage, api and presenter on the given fragment.
 */
package ir.obvevio.passenger.register.LoginFragment;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

import javax.inject.Provider;

public final class LoginComponentImpl implements LoginComponent {
  private Provider<AppPreferences> storageProvider;

  private Provider<ApiService> apiProvider;

  private Provider<LoginPresenter> presenterProvider;

  private MembersInjector<LoginFragment> membersInjector;

  private LoginComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.storageProvider = new StorageProvider(builder.appComponent);

    this.apiProvider = new ApiProvider(builder.appComponent);

    // DoubleCheck keeps the first presenter built, so every get on this component returns the same
    // LoginPresenter; the storage and API providers ask the AppComponent again on each call.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(LoginPresenterFactory.create(builder.loginModule, apiProvider, storageProvider));

    this.membersInjector =
        LoginFragmentMembersInjector.create(storageProvider, apiProvider, presenterProvider);
  }

  @Override
  public void inject(LoginFragment fragment) {
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private LoginModule loginModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder loginModule(LoginModule loginModule) {
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public LoginComponent build() {
      // Both setters reject null, so a missing value here means the setter was never called;
      // either gap fails fast instead of yielding a component with a null dependency.
      if (loginModule == null) {
        throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LoginComponentImpl(this);
    }
  }
    private static class StorageProvider implements Provider<AppPreferences> {
        private final AppComponent appComponent;

        StorageProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences get() {
            return createStorage();
        }

        public AppPreferences createStorage() {
            // Fails with a NullPointerException if the AppComponent returns null preferences,
            // rather than injecting null into the fragment.
            return Preconditions.checkNotNull(
                    appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

  private static class ApiProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return createApi();
    }

    public ApiService createApi() {
      return Preconditions.checkNotNull(
          appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
