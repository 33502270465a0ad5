/*
 * Copies one AppPreferences, one RouteLoader and one Picasso from its providers into a
 * TravelInfoFragment each time injectMembers is called. TravelInfoComponent creates this injector
 * with its providers and calls it from inject().
 */
package ir.obvevio.passenger.TravelInfo;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Fills TravelInfoFragment's session, routeLoader and picasso. They are assigned directly
 * from this class, so those fields must not become private.
 */
public final class TravelInfoFragmentMembersInjector implements dagger.MembersInjector<TravelInfoFragment> {
    private final javax.inject.Provider<AppPreferences> sessionProvider;

    private final javax.inject.Provider<RouteLoader> routeLoaderProvider;

    private final javax.inject.Provider<Picasso> picassoProvider;

    public TravelInfoFragmentMembersInjector(
            javax.inject.Provider<AppPreferences> sessionProvider,
            javax.inject.Provider<RouteLoader> routeLoaderProvider,
            javax.inject.Provider<Picasso> picassoProvider) {
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert routeLoaderProvider != null;
        this.routeLoaderProvider = routeLoaderProvider;
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
    }

    public static dagger.MembersInjector<TravelInfoFragment> create(
            javax.inject.Provider<AppPreferences> sessionProvider,
            javax.inject.Provider<RouteLoader> routeLoaderProvider,
            javax.inject.Provider<Picasso> picassoProvider) {
        return new TravelInfoFragmentMembersInjector(sessionProvider, routeLoaderProvider, picassoProvider);
    }

    @Override
    public void injectMembers(TravelInfoFragment instance) {
        // A null fragment is rejected before any provider runs, so no RouteLoader is built for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.session = sessionProvider.get();
        // Through the component's wiring, each injection builds a new RouteLoader bound to that
        // component's single fragment.
        instance.routeLoader = routeLoaderProvider.get();
        instance.picasso = picassoProvider.get();
    }
}
