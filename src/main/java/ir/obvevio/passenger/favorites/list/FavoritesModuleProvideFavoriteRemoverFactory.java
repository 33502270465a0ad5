package ir.obvevio.passenger.favorites.list;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Builds a FavoriteRemover through the module on each call to a(). It reads a fresh ApiService and
 * AppPreferences from the providers each time.
 */
public final class FavoritesModuleProvideFavoriteRemoverFactory implements a.a.b_2 {
    private final FavoritesModule module;
    private final javax.a.a_2<ApiService> apiProvider;
    private final javax.a.a_2<AppPreferences> sessionProvider;

    public FavoritesModuleProvideFavoriteRemoverFactory(FavoritesModule module, javax.a.a_2<ApiService> apiProvider, javax.a.a_2<AppPreferences> sessionProvider) {
        // These checks run only with assertions enabled. Otherwise null providers are stored
        // without complaint.
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Object a() {
        return provideFavoriteRemover();
    }

    public FavoriteRemover provideFavoriteRemover() {
        return a.a.c_2.a(module.provideFavoriteRemover(apiProvider.a(), sessionProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<FavoriteRemover> create(FavoritesModule module, javax.a.a_2<ApiService> apiProvider, javax.a.a_2<AppPreferences> sessionProvider) {
        return new FavoritesModuleProvideFavoriteRemoverFactory(module, apiProvider, sessionProvider);
    }
}
