package ir.obvevio.passenger.TravelInfo;

import com.b.a.t;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Wires TravelInfoFragment's dependencies. Preferences, API service and picasso come from the
 * app-wide AppComponent; the fragment itself comes from TravelInfoFragmentModule.
 */
public final class TravelInfoComponent implements TravelInfoInjector {
    private javax.a.a_2<AppPreferences> appComponentProvider;

    private javax.a.a_2<TravelInfoFragment> fragmentProvider;

    private javax.a.a_2<ApiService> apiServiceProvider;

    private javax.a.a_2<RouteLoader> routeLoaderProvider;

    private javax.a.a_2<t> picassoProvider;

    private a.a_2<TravelInfoFragment> travelInfoFragmentMembersInjector;

    private TravelInfoComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters. The route loader factory takes the fragment, API and preferences providers,
     * so those must exist first. The members injector needs the route loader provider, so it comes
     * last.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.appComponentProvider =
                new AppComponentProvider(builder.appModule);

        this.fragmentProvider =
                a.a.a_2.a(
                        TravelInfoFragmentModuleProvideFragmentFactory.create(
                                builder.fragmentModule));

        this.apiServiceProvider =
                new ApiServiceProvider(builder.appModule);

        this.routeLoaderProvider =
                RouteLoaderFactory.create(
                        fragmentProvider,
                        apiServiceProvider,
                        appComponentProvider);

        this.picassoProvider =
                new PicassoProvider(builder.appModule);

        this.travelInfoFragmentMembersInjector =
                TravelInfoFragmentMembersInjector.create(
                        appComponentProvider, routeLoaderProvider, picassoProvider);
    }

    @Override
    public void inject(TravelInfoFragment fragment) {
        // Each call fills the fragment's fields anew, including a newly built RouteLoader.
        travelInfoFragmentMembersInjector.a(fragment);
    }

    public static final class Builder {
        private TravelInfoFragmentModule fragmentModule;

        private AppComponent appModule;

        private Builder() {
        }

        /**
         * Both modules are required. fragmentModule is checked first, and the exception names the
         * first one found missing.
         */
        public TravelInfoInjector build() {
            if (fragmentModule == null) {
                throw new IllegalStateException(
                        TravelInfoFragmentModule.class.getCanonicalName() + " must be set");
            }
            if (appModule == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new TravelInfoComponent(this);
        }

        public Builder fragmentModule(TravelInfoFragmentModule fragmentModule) {
            this.fragmentModule = a.a.c_2.a(fragmentModule);
            return this;
        }

        public Builder appModule(AppComponent appModule) {
            this.appModule = a.a.c_2.a(appModule);
            return this;
        }
    }

    /**
     * Calls AppComponent.getPicasso() on every request instead of storing the result.
     */
    private static class PicassoProvider implements javax.a.a_2<t> {
        private final AppComponent appModule;

        PicassoProvider(AppComponent appModule) {
            this.appModule = appModule;
        }

        @Override
        public t a() {
            return a.a.c_2.a(appModule.getPicasso(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls AppComponent.getApiService() on every request.
     */
    private static class ApiServiceProvider implements javax.a.a_2<ApiService> {
        private final AppComponent appModule;

        ApiServiceProvider(AppComponent appModule) {
            this.appModule = appModule;
        }

        @Override
        public ApiService a() {
            return a.a.c_2.a(appModule.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies AppPreferences by calling AppComponent.getPreferences() on every request.
     */
    private static class AppComponentProvider implements javax.a.a_2<AppPreferences> {
        private final AppComponent appModule;

        AppComponentProvider(AppComponent appModule) {
            this.appModule = appModule;
        }

        @Override
        public AppPreferences a() {
            return a.a.c_2.a(appModule.getPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
