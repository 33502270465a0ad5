package ir.obvevio.passenger.TravelInfo;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Builds RouteLoader instances from three providers. Nothing is cached, so each a() call creates a
 * new loader.
 */
public final class RouteLoaderFactory implements dagger.internal.Factory<RouteLoader> {

    private final javax.inject.Provider<TravelInfoFragment> fragmentProvider;
    private final javax.inject.Provider<ApiService> apiServiceProvider;
    private final javax.inject.Provider<AppPreferences> appComponentProvider;

    public RouteLoaderFactory(
            javax.inject.Provider<TravelInfoFragment> fragmentProvider,
            javax.inject.Provider<ApiService> apiServiceProvider,
            javax.inject.Provider<AppPreferences> appComponentProvider) {
        // These asserts run only when Java assertions are enabled.
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert appComponentProvider != null;
        this.appComponentProvider = appComponentProvider;
    }

    public static dagger.internal.Factory<RouteLoader> create(
            javax.inject.Provider<TravelInfoFragment> fragmentProvider,
            javax.inject.Provider<ApiService> apiServiceProvider,
            javax.inject.Provider<AppPreferences> appComponentProvider) {
        return new RouteLoaderFactory(fragmentProvider, apiServiceProvider, appComponentProvider);
    }

    @Override
    public RouteLoader get() {
        return provideRouteLoader();
    }

    /**
     * Pulls a fresh value from each provider on every call; the fragment provider yields the
     * module's fragment.
     */
    public RouteLoader provideRouteLoader() {
        return new RouteLoader(
                fragmentProvider.get(), apiServiceProvider.get(), appComponentProvider.get());
    }
}
