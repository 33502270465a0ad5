/*
 * Keeps the fragment and builds a FavoriteRemover bound to it from an ApiService and
 * AppPreferences that the caller supplies.
 */
package ir.obvevio.passenger.favorites.list;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public class FavoritesModule {

    private final FavoriteListFragment fragment;

    public FavoritesModule(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new remover on every call, each tied to the same fragment.
     */
    FavoriteRemover provideFavoriteRemover(ApiService api, AppPreferences appPreferences) {
        return new FavoriteRemover(fragment, api, appPreferences);
    }
}
