/*
 * Adapts FavoritesModule.provideFavoriteRemover to the Dagger Factory interface, so a
 * FavoriteRemover can be requested as a provider.
 */
package ir.obvevio.passenger.favorites.list;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Builds a FavoriteRemover through the module on each call to get(). It reads a fresh ApiService and
 * AppPreferences from the providers each time.
 */
public final class FavoritesModuleProvideFavoriteRemoverFactory implements dagger.internal.Factory {
    private final FavoritesModule module;
    private final javax.inject.Provider<ApiService> apiProvider;
    private final javax.inject.Provider<AppPreferences> sessionProvider;

    public FavoritesModuleProvideFavoriteRemoverFactory(FavoritesModule module, javax.inject.Provider<ApiService> apiProvider, javax.inject.Provider<AppPreferences> sessionProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Object get() {
        return provideFavoriteRemover();
    }

    public FavoriteRemover provideFavoriteRemover() {
        // If the module returns null, this throws a NullPointerException with the given message
        // rather than passing null on.
        return dagger.internal.Preconditions.checkNotNull(module.provideFavoriteRemover(apiProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<FavoriteRemover> create(FavoritesModule module, javax.inject.Provider<ApiService> apiProvider, javax.inject.Provider<AppPreferences> sessionProvider) {
        return new FavoritesModuleProvideFavoriteRemoverFactory(module, apiProvider, sessionProvider);
    }
}
