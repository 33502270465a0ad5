/*
 * Supplies the presenter, using the activity this module was built with as its view, so presenter
 * callbacks land on that activity instance.
 */
package ir.obvevio.passenger.favorites.FavoriteActivity;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public class FavoriteModule {
    private final FavoriteLocationViewerActivity activity;

    public FavoriteModule(FavoriteLocationViewerActivity activity) {
        this.activity = activity;
    }

    FavoritePresenter createPresenter(ApiService apiService, AppPreferences session) {
        return new FavoritePresenter(activity, apiService, session);
    }

}
