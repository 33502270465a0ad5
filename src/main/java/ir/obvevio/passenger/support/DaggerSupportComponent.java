/*
 * Wires the support screen's dependencies and injects them into a SupportFragment. The Builder
 * collects a SupportFragmentModule and an AppComponent, and build() stops unless both are set. The
 * constructor then runs initialize once to build a provider graph. Preferences and the API service
 * are fetched from the AppComponent at each get(). The fragment comes from the module through a
 * caching DoubleCheck provider, and the presenter factory combines all three. inject hands the
 * fragment to the members injector, which fills its session and presenter fields.
 */
package ir.obvevio.passenger.support;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

public final class DaggerSupportComponent implements SupportFragmentComponent {
    private dagger.MembersInjector<SupportFragment> membersInjector;
    private javax.inject.Provider<AppPreferences> sessionProvider;
    private javax.inject.Provider<SupportFragment> fragmentProvider;
    private javax.inject.Provider<ApiService> apiProvider;
    private javax.inject.Provider<SupportPresenter> presenterProvider;

    private DaggerSupportComponent(Builder builder) {

        // The constructor is private and only build() calls it, passing itself after checking both
        // parts, so this assert guards nothing that build() does not already cover.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Order matters because each provider must exist before a later line passes it on:
        // presenterProvider needs the fragment, api and session providers, and membersInjector
        // needs sessionProvider and presenterProvider.
        this.sessionProvider = new SessionProvider(builder.appComponent);

        // DoubleCheck keeps the first result, so every later get() returns that same fragment
        // instance.
        this.fragmentProvider = dagger.internal.DoubleCheck.provider(SupportFragmentModule_ProvideFragmentFactory.create(builder.supportFragmentModule));

        this.apiProvider = new ApiProvider(builder.appComponent);

        // This is a plain factory, so each injection builds a new SupportPresenter.
        this.presenterProvider = SupportPresenter_Factory.create(fragmentProvider, apiProvider, sessionProvider);

        this.membersInjector = SupportFragment_MembersInjector.create(sessionProvider, presenterProvider);
    }

    @Override
    public void inject(SupportFragment fragment) {
        membersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private SupportFragmentModule supportFragmentModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A missing part throws IllegalStateException whose message names the missing type.
         */
        public SupportFragmentComponent build() {
            if (supportFragmentModule == null) {
                throw new IllegalStateException(SupportFragmentModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSupportComponent(this);
        }

        public Builder setSupportFragmentModule(SupportFragmentModule supportFragmentModule) {
            // checkNotNull rejects a null argument at once, so the checks in build() only catch a
            // setter that was never called.
            this.supportFragmentModule = dagger.internal.Preconditions.checkNotNull(supportFragmentModule);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class ApiProvider implements javax.inject.Provider<ApiService> {
        private final AppComponent appComponent;

        ApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService get() {
            // The service is looked up on every get() rather than stored, and a null from the
            // AppComponent throws NullPointerException with this message.
            return dagger.internal.Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SessionProvider implements javax.inject.Provider<AppPreferences> {
        private final AppComponent appComponent;

        SessionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences get() {
            // Works the same way as ApiProvider, but for the preferences object.
            return dagger.internal.Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
