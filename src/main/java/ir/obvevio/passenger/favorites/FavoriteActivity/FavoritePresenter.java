package ir.obvevio.passenger.favorites.FavoriteActivity;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends place search, add-favorite and address lookup requests, each carrying the session's
 * customer id and token as read at call time.
 */
public class FavoritePresenter {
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
     * The search text is sent as given. Empty or null text is not filtered here.
     */
    public void searchPlaces(String text) {
        Map<String, Object> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        params.put("text", text);

        subscriptions.add("auto_complete_search", apiService.searchPlace(params)
                .a(b.a.a.b.a_2.a())
                .b(b.a.g.a_2.a())
                .c(new ResponseObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The response must be a ResultResponse.ElementResult. Any other type
                        // throws ClassCastException.
                        handleResponse((ResultResponse.ElementResult) o);
                    }

                    public void handleResponse(ResultResponse.ElementResult response) {
                        // Only a true "result" flag updates the view. A false flag leaves it
                        // unchanged.
                        if (response.getResult().a("result").g()) {
                            view.showPlaces(response.getResult().b("places"));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.showError("خطایی رخ داده است");
                    }
                }));

    }

    /**
     * The outcome goes to logger only: logObjects on success, or logMessage with the fixed error
     * text on a false flag or an error.
     */
    public void addFavorite(String placeId, Logger logger) {
        Map<String, Object> params = new HashMap<>();
        params.put("place_id", placeId);
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());

        subscriptions.add("add_favorite_place", apiService.addFavPlace(params)
                .a(b.a.a.b.a_2.a())
                .b(b.a.g.a_2.a())
                .c(new ResponseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResultResponse.ElementResult) o);
                    }

                    public void handleResponse(ResultResponse.ElementResult response) {
                        if (response.getResult().a("result").g()) {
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
     * Coordinates are sent as strings under the keys "lat" and "lan", as they stand.
     */
    public void loadAddressForLocation(String lat, String lan) {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lan", lan);
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());

        subscriptions.add("centermarkeraddress", apiService.getLocationPlaceName(params)
                .a(b.a.a.b.a_2.a())
                .b(b.a.g.a_2.a())
                .c(new ResponseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResultResponse.ElementResult) o);
                    }

                    public void handleResponse(ResultResponse.ElementResult response) {
                        if (response.getResult().a("result").g()) {
                            String placeName = response.getResult().a("place_name").c();
                            view.showAddress(placeName, response.getResult().a("place_id").c());
                        } else {
                            // A false flag shows fixed text with an empty place id, so showAddress
                            // must accept "" as the id.
                            view.showAddress("خارج از محدوده", "");

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
