package ir.obvevio.passenger.TravelInfo;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Fills TravelInfoFragment's appComponent, routeLoader and picasso. They are assigned directly
 * from this class, so those fields must not become private.
 */
public final class TravelInfoFragmentMembersInjector implements dagger.MembersInjector<TravelInfoFragment> {
    private final javax.inject.Provider<AppPreferences> appComponentProvider;

    private final javax.inject.Provider<RouteLoader> routeLoaderProvider;

    private final javax.inject.Provider<Picasso> picassoProvider;

    public TravelInfoFragmentMembersInjector(
            javax.inject.Provider<AppPreferences> appComponentProvider,
            javax.inject.Provider<RouteLoader> routeLoaderProvider,
            javax.inject.Provider<Picasso> picassoProvider) {
        assert appComponentProvider != null;
        this.appComponentProvider = appComponentProvider;
        assert routeLoaderProvider != null;
        this.routeLoaderProvider = routeLoaderProvider;
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
    }

    public static dagger.MembersInjector<TravelInfoFragment> create(
            javax.inject.Provider<AppPreferences> appComponentProvider,
            javax.inject.Provider<RouteLoader> routeLoaderProvider,
            javax.inject.Provider<Picasso> picassoProvider) {
        return new TravelInfoFragmentMembersInjector(appComponentProvider, routeLoaderProvider, picassoProvider);
    }

    @Override
    public void injectMembers(TravelInfoFragment instance) {
        // A null fragment fails here, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.appComponent = appComponentProvider.get();
        // Each injection gets a new RouteLoader from the factory.
        instance.routeLoader = routeLoaderProvider.get();
        instance.picasso = picassoProvider.get();
    }
}
