/*
 * Fetches the signed-in customer's saved places from the server and feeds them into a
 * FavoritesAdapter. Constructing the loader starts the request: the constructor takes the
 * ApiService from the fragment and calls loadFavorites. loadFavorites sends the customer id and
 * token, runs the call on the IO scheduler and delivers the response on the Android main thread.
 * Each parsed place goes through adapter.addItem, then one notifyDataSetChanged redraws the list,
 * and a failed request goes to fragment.onLoadFailed. The subscription is registered with a
 * RequestManager under a fixed key.
 */
package ir.obvevio.passenger.favorites.list;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.utils.FavoriteAddress;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class FavoriteListLoader {

    RequestManager requestManager = new RequestManager();
    private FavoriteListFragment fragment;
    private FavoritesAdapter adapter;
    ApiService api;

    public FavoriteListLoader(FavoriteListFragment fragment, FavoritesAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
        // The fragment's apiService must already be injected before the adapter builds this
        // loader, because the request starts right after this line.
        api = fragment.apiService;
        loadFavorites();
    }

    private void loadFavorites() {
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", ucabApplication.getInstance().getPreferences().getId());
        params.put("token", ucabApplication.getInstance().getPreferences().getToken());
        // observeOn moves the callbacks to the main thread, so the adapter and fragment methods
        // called below touch views on the UI thread.
        requestManager.add("favorite_list_req", api.getFavPlaces(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver() {
            public void onSuccess(ResultResponse.ElementResult result) {
                final com.google.gson.JsonObject jsonResult = result.getResult();
                // A response with no "result" array is dropped entirely: no items are added,
                // checkEmpty is not called and the list is not refreshed.
                if (jsonResult.getAsJsonArray("result") == null)
                    return;
                com.google.gson.JsonArray jsonArray = jsonResult.getAsJsonArray("result");
                // An empty array only triggers checkEmpty; the loop then does nothing, but the
                // final notifyDataSetChanged still runs.
                if (jsonArray.size() == 0)
                    adapter.checkEmpty();
                for (int i = 0; i < jsonArray.size(); i++) {
                    FavoriteAddress favoriteAddress = null;
                    try {
                        // "loc" holds longitude first, so loc [51.4, 35.7] gives latitude 35.7 and
                        // longitude 51.4. The "_id" value becomes the placeId used later for
                        // deletion.
                        favoriteAddress = new FavoriteAddress(((JsonObject) jsonArray.get(i)).get("place_name").getAsString(), ((JsonObject) jsonArray.get(i)).getAsJsonArray("loc").get(1).getAsDouble(), ((JsonObject) jsonArray.get(i)).getAsJsonArray("loc").get(0).getAsDouble(), ((JsonObject) jsonArray.get(i)).get("_id").getAsString());
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    adapter.addItem(favoriteAddress);

                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // The fragment is checked for null before it is told the load failed.
                if (fragment != null)
                    fragment.onLoadFailed();
            }

            // Each emitted response is handled as a typed result
            @Override
            public void onNext(Object o) {
                onSuccess((ResultResponse.ElementResult) o);
            }

            @Override
            public void onComplete() {

            }
        }));


    }
}
