package ir.obvevio.passenger.TravelInfo;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Builds RouteLoader instances from three providers. Nothing is cached, so each a() call creates a
 * new loader.
 */
public final class RouteLoaderFactory implements a.a.b_2<RouteLoader> {

    private final javax.a.a_2<TravelInfoFragment> fragmentProvider;
    private final javax.a.a_2<ApiService> apiServiceProvider;
    private final javax.a.a_2<AppPreferences> appComponentProvider;

    public RouteLoaderFactory(
            javax.a.a_2<TravelInfoFragment> fragmentProvider,
            javax.a.a_2<ApiService> apiServiceProvider,
            javax.a.a_2<AppPreferences> appComponentProvider) {
        // These asserts run only when Java assertions are enabled.
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert appComponentProvider != null;
        this.appComponentProvider = appComponentProvider;
    }

    public static a.a.b_2<RouteLoader> create(
            javax.a.a_2<TravelInfoFragment> fragmentProvider,
            javax.a.a_2<ApiService> apiServiceProvider,
            javax.a.a_2<AppPreferences> appComponentProvider) {
        return new RouteLoaderFactory(fragmentProvider, apiServiceProvider, appComponentProvider);
    }

    @Override
    public RouteLoader a() {
        return provideRouteLoader();
    }

    /**
     * Pulls a fresh value from each provider on every call; the fragment provider yields the
     * module's fragment.
     */
    public RouteLoader provideRouteLoader() {
        return new RouteLoader(
                fragmentProvider.a(), apiServiceProvider.a(), appComponentProvider.a());
    }
}
