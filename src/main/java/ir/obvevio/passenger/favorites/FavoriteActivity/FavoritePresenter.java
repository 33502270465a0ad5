/*
 * Runs the favorite screen's three server calls: place search, adding a favorite, and looking up
 * an address for coordinates. Each method builds a parameter map that includes the session's
 * customer id and token, calls ApiService, and adds the subscription to subscriptions under a
 * fixed key. The request runs on the io scheduler and results arrive on the Android main thread.
 * There an anonymous ResponseObserver casts each item to ResultResponse.ElementResult and reports
 * either to the view or to a caller-supplied Logger.
 */
package ir.obvevio.passenger.favorites.FavoriteActivity;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class FavoritePresenter {
    /**
     * Each request method adds its subscription here under its own key.
     */
    RequestManager subscriptions = new RequestManager();

    FavoriteLocationViewerActivity view;

    ApiService apiService;

    AppPreferences session;

    FavoritePresenter(FavoriteLocationViewerActivity view, ApiService apiService, AppPreferences session) {
        this.view = view;
        this.apiService = apiService;
        this.session = session;
    }

    /**
     * The text is sent as given; the session id and token are read at call time, so they reflect
     * the current session.
     */
    public void searchPlaces(String text) {
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        params.put("text", text);

        // subscribeOn applies to the source wherever it sits in the chain, so the request runs on
        // an io thread while observeOn moves onNext and onError to the main thread, where view
        // methods may touch widgets.
        subscriptions.add("auto_complete_search", apiService.searchPlace(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResultResponse.ElementResult) o);
                    }

                    public void handleResponse(ResultResponse.ElementResult response) {
                        // Places are forwarded only when the result object exists and its result
                        // flag is true; a false flag leaves the view untouched and shows no error.
                        if (response.getResult() != null && response.getResult().get("result").getAsBoolean()) {
                            view.onPlacesResult(response.getResult().getAsJsonArray("places"));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any error delivered to this observer shows one fixed message through the
                        // view.
                        view.showError("خطایی رخ داده است");
                    }
                }));

    }

    /**
     * Reports its outcome only through logger: logObjects on success, and logMessage with one
     * fixed message when the flag is false or the request fails. The view is not called here.
     */
    public void addFavorite(String placeId, Logger logger) {
        Map<String, String> params = new HashMap<>();
        params.put("place_id", placeId);
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());

        subscriptions.add("add_favorite_place", apiService.addFavPlace(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResultResponse.ElementResult) o);
                    }

                    public void handleResponse(ResultResponse.ElementResult response) {
                        if (response.getResult().get("result").getAsBoolean()) {
                            logger.logObjects();
                        } else {
                            logger.logMessage("خطایی رخ داده است");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logger.logMessage("خطایی رخ داده است");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Asks the server to name the place at lat and lan, passed as strings exactly as given, and
     * shows the name through view.setAddress together with the place id.
     */
    public void loadAddressForLocation(String lat, String lan) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lan", lan);
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());

        subscriptions.add("centermarkeraddress", apiService.getLocationPlaceName(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResultResponse.ElementResult) o);
                    }

                    public void handleResponse(ResultResponse.ElementResult response) {
                        if (response.getResult().get("result").getAsBoolean()) {
                            String placeName = response.getResult().get("place_name").getAsString();
                            view.setAddress(placeName, response.getResult().get("place_id").getAsString());
                        } else {
                            // A false flag shows fixed text with an empty place id, so setAddress
                            // must accept "" as the id.
                            view.setAddress("خارج از محدوده", "");

                        }
                    }

                    // Errors are ignored, so the view keeps whatever address it showed before.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
