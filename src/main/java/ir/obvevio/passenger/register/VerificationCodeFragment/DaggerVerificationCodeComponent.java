/*
 * Builds the dependency graph for the verification-code screen. A Builder collects a
 * VerificationCodeModule and an AppComponent, and build() refuses to continue if either is
 * missing. initialize then wires the providers in order, so each one exists before a later one
 * consumes it. Preferences and ApiService are fetched from the AppComponent on every get(), while
 * the presenter provider is wrapped in DoubleCheck so one component instance always hands out the
 * same presenter. injectMembers passes the fragment to a members injector that fills its user,
 * apiService and presenter fields.
 */
package ir.obvevio.passenger.register.VerificationCodeFragment;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

public final class DaggerVerificationCodeComponent implements VerificationCodeComponent {
  private javax.inject.Provider<AppPreferences> userProvider;

  private javax.inject.Provider<ApiService> apiServiceProvider;

  private javax.inject.Provider<VerificationCodePresenter> presenterProvider;

  private dagger.MembersInjector<VerificationCodeFragment> membersInjector;

  private DaggerVerificationCodeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Both AppComponent-backed providers must be assigned before the presenter factory and the
    // members injector below are created, because those capture these provider references.
    this.userProvider = new UserProvider(builder.appComponent);

    this.apiServiceProvider = new ApiServiceProvider(builder.appComponent);

    // DoubleCheck keeps the first presenter built, so repeated get() calls on this component
    // return that same instance instead of running the module again.
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            VerificationCodeModule_ProvidePresenterFactory.create(
                builder.verificationCodeModule, apiServiceProvider, userProvider));

    this.membersInjector =
        VerificationCodeFragment_MembersInjector.create(
            userProvider, apiServiceProvider, presenterProvider);
  }

  @Override
  public void injectMembers(VerificationCodeFragment fragment) {
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private VerificationCodeModule verificationCodeModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both parts are required: calling build() before setting either one throws
     * IllegalStateException naming the missing type.
     */
    public VerificationCodeComponent build() {
      if (verificationCodeModule == null) {
        throw new IllegalStateException(
            VerificationCodeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerVerificationCodeComponent(this);
    }

    public Builder verificationCodeModule(VerificationCodeModule verificationCodeModule) {
      // checkNotNull makes a null module fail here rather than later in build().
      this.verificationCodeModule = dagger.internal.Preconditions.checkNotNull(verificationCodeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class ApiServiceProvider implements javax.inject.Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Each call asks the AppComponent again; a null result throws NullPointerException instead of
     * injecting null into the fragment.
     */
    @Override
    public ApiService get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements javax.inject.Provider<AppPreferences> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
