/*
 * Supplies RouteLoader objects to TravelInfoComponent by pulling a fragment, an ApiService and an
 * AppPreferences from three providers each time one is requested.
 */
package ir.obvevio.passenger.TravelInfo;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Builds RouteLoader instances from three providers. Nothing is cached, so each get() call creates a
 * new loader.
 */
public final class RouteLoaderFactory implements dagger.internal.Factory<RouteLoader> {

    private final javax.inject.Provider<TravelInfoFragment> fragmentProvider;
    private final javax.inject.Provider<ApiService> apiServiceProvider;
    private final javax.inject.Provider<AppPreferences> sessionProvider;

    public RouteLoaderFactory(
            javax.inject.Provider<TravelInfoFragment> fragmentProvider,
            javax.inject.Provider<ApiService> apiServiceProvider,
            javax.inject.Provider<AppPreferences> sessionProvider) {
        // These asserts only run when assertions are enabled; otherwise a null provider is stored
        // and only fails once get() calls it.
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Static entry point TravelInfoComponent uses to pass the loader provider on to the fragment's
     * members injector.
     */
    public static dagger.internal.Factory<RouteLoader> create(
            javax.inject.Provider<TravelInfoFragment> fragmentProvider,
            javax.inject.Provider<ApiService> apiServiceProvider,
            javax.inject.Provider<AppPreferences> sessionProvider) {
        return new RouteLoaderFactory(fragmentProvider, apiServiceProvider, sessionProvider);
    }

    @Override
    public RouteLoader get() {
        return provideRouteLoader();
    }

    /**
     * Each call asks every provider anew, but the component's fragment provider is wrapped in
     * DoubleCheck, so all loaders share the one fragment.
     */
    public RouteLoader provideRouteLoader() {
        return new RouteLoader(
                fragmentProvider.get(), apiServiceProvider.get(), sessionProvider.get());
    }
}
