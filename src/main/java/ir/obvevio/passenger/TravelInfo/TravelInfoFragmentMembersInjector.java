package ir.obvevio.passenger.TravelInfo;

import com.b.a.t;

import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Fills TravelInfoFragment's appComponent, routeLoader and picasso. They are assigned directly
 * from this class, so those fields must not become private.
 */
public final class TravelInfoFragmentMembersInjector implements a.a_2<TravelInfoFragment> {
    private final javax.a.a_2<AppPreferences> appComponentProvider;

    private final javax.a.a_2<RouteLoader> routeLoaderProvider;

    private final javax.a.a_2<t> picassoProvider;

    public TravelInfoFragmentMembersInjector(
            javax.a.a_2<AppPreferences> appComponentProvider,
            javax.a.a_2<RouteLoader> routeLoaderProvider,
            javax.a.a_2<t> picassoProvider) {
        assert appComponentProvider != null;
        this.appComponentProvider = appComponentProvider;
        assert routeLoaderProvider != null;
        this.routeLoaderProvider = routeLoaderProvider;
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
    }

    public static a.a_2<TravelInfoFragment> create(
            javax.a.a_2<AppPreferences> appComponentProvider,
            javax.a.a_2<RouteLoader> routeLoaderProvider,
            javax.a.a_2<t> picassoProvider) {
        return new TravelInfoFragmentMembersInjector(appComponentProvider, routeLoaderProvider, picassoProvider);
    }

    @Override
    public void a(TravelInfoFragment instance) {
        // A null fragment fails here, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.appComponent = appComponentProvider.a();
        // Each injection gets a new RouteLoader from the factory.
        instance.routeLoader = routeLoaderProvider.a();
        instance.picasso = picassoProvider.a();
    }
}
