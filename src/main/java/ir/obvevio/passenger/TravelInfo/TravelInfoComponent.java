/*
 * Wires the dependencies of one TravelInfoFragment. Builder collects a TravelInfoFragmentModule
 * and the application-wide AppComponent, and build() rejects either being absent. initialize()
 * then chains providers: RouteLoaderFactory receives the fragment, ApiService and preferences
 * providers, and the members injector receives the preferences, RouteLoader and Picasso providers.
 * inject() copies the resulting objects into the fragment's fields, and
 * TravelInfoFragment.onAttach builds a new component on each attach.
 */
package ir.obvevio.passenger.TravelInfo;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

public final class TravelInfoComponent implements TravelInfoInjector {
    /**
     * Each get() goes back to AppComponent.getPreferences(); the preferences are not cached at
     * this level.
     */
    private javax.inject.Provider<AppPreferences> sessionProvider;

    private javax.inject.Provider<TravelInfoFragment> fragmentProvider;

    private javax.inject.Provider<ApiService> apiServiceProvider;

    private javax.inject.Provider<RouteLoader> routeLoaderProvider;

    private javax.inject.Provider<Picasso> picassoProvider;

    private dagger.MembersInjector<TravelInfoFragment> travelInfoFragmentMembersInjector;

    private TravelInfoComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.sessionProvider =
                new SessionProvider(builder.appComponent);

        // DoubleCheck caches the first result, so every RouteLoader built by this component is
        // bound to the same fragment object.
        this.fragmentProvider =
                dagger.internal.DoubleCheck.provider(
                        TravelInfoFragmentModuleProvideFragmentFactory.create(
                                builder.fragmentModule));

        this.apiServiceProvider =
                new ApiServiceProvider(builder.appComponent);

        // The providers passed here must already be assigned, which is why fragmentProvider and
        // apiServiceProvider are created above this step; reordering would hand null providers to
        // the factory.
        this.routeLoaderProvider =
                RouteLoaderFactory.create(
                        fragmentProvider,
                        apiServiceProvider,
                        sessionProvider);

        this.picassoProvider =
                new PicassoProvider(builder.appComponent);

        // Built last because it needs routeLoaderProvider. RouteLoaderFactory is not wrapped in a
        // caching provider, so each inject() call creates a fresh RouteLoader.
        this.travelInfoFragmentMembersInjector =
                TravelInfoFragmentMembersInjector.create(
                        sessionProvider, routeLoaderProvider, picassoProvider);
    }

    @Override
    public void inject(TravelInfoFragment fragment) {
        travelInfoFragmentMembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private TravelInfoFragmentModule fragmentModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both checks run before construction, so a missing dependency is reported here by name
         * instead of surfacing later inside initialize().
         */
        public TravelInfoInjector build() {
            if (fragmentModule == null) {
                throw new IllegalStateException(
                        TravelInfoFragmentModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new TravelInfoComponent(this);
        }

        public Builder fragmentModule(TravelInfoFragmentModule fragmentModule) {
            // checkNotNull makes a null argument fail at the setter, so build() only has to detect
            // setters that were never called.
            this.fragmentModule = dagger.internal.Preconditions.checkNotNull(fragmentModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * PicassoProvider, ApiServiceProvider and SessionProvider follow one pattern: each get()
     * delegates to an AppComponent getter and rejects a null result with a NullPointerException
     * carrying the shown message.
     */
    private static class PicassoProvider implements javax.inject.Provider<Picasso> {
        private final AppComponent appComponent;

        PicassoProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Picasso get() {
            return dagger.internal.Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ApiServiceProvider implements javax.inject.Provider<ApiService> {
        private final AppComponent appComponent;

        ApiServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService get() {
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
            return dagger.internal.Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
