/*
 * Builds the object that fills DiscountActivity's session and apiService from the application's
 * AppComponent. A caller gets a Builder, must set an AppComponent, and then calls build.
 * Construction creates one provider per field, each reading from that component, and wraps them in
 * DiscountActivity_MembersInjector. inject hands the activity to that injector, which pulls a
 * value from each provider.
 */
package ir.obvevio.passenger.payment.Discount;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Wires DiscountActivity's session and apiService from the application's AppComponent.
 */
public final class DiscountInjectorImpl implements DiscountInjector {
    private MembersInjector<DiscountActivity> membersInjector;
    private Provider<AppPreferences> sessionProvider;
    private Provider<ApiService> apiServiceProvider;

    private DiscountInjectorImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Both providers keep only the component and ask it again on every get, so nothing is
        // cached here.
        this.sessionProvider = new SessionProvider(builder.appComponent);

        this.apiServiceProvider = new ApiServiceProvider(builder.appComponent);

        // The members injector is created after both providers because it captures them.
        this.membersInjector = DiscountActivity_MembersInjector.create(sessionProvider, apiServiceProvider);
    }

    @Override
    public void inject(DiscountActivity activity) {
        membersInjector.injectMembers(activity);
    }


    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public DiscountInjector build() {
            // build fails with IllegalStateException when appComponent was never set.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DiscountInjectorImpl(this);
        }

        /**
         * The module is only null-checked and then dropped; nothing it holds reaches the injector.
         */
        @Deprecated
        public Builder discountModule(DiscountModule discountModule) {
            Preconditions.checkNotNull(discountModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class SessionProvider implements Provider<AppPreferences> {
        private final AppComponent appComponent;

        SessionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences get() {
            return provideSession();
        }

        public AppPreferences provideSession() {
            // A null from the component throws NullPointerException with this message instead of
            // being injected.
            return Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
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
            return Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
