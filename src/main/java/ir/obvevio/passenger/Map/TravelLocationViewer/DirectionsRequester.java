package ir.obvevio.passenger.Map.TravelLocationViewer;

import com.google.gson.JsonObject;
import com.google.android.gms.maps.model.LatLng;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

/**
 * Builds directions URLs and sends them through apiService, handing each response back to the
 * activity.
 */
public class DirectionsRequester {
    RequestManager subscriptions = new RequestManager();
    TravelLocationViewerActivity activity;
    ApiService apiService;

    public DirectionsRequester(TravelLocationViewerActivity activity, ApiService apiService) {
        this.activity = activity;
        this.apiService = apiService;
    }

    //** @brief building url for get route between two points from google direction api
    // *  @param  origin origin LatLan
    // = @param dest destination LatLan
    // * @return  direction api url
    // */
    public String buildDirectionsUrl(LatLng origin, LatLng dest) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + "sensor=false";

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = activity.getString(R.string.maps_api_url) + "/maps/api/directions/" + output + "?" + parameters;

        // Coordinates use Double.toString, so origin (1.5, 2.25) gives "origin=1.5,2.25".
        // Magnitudes below 0.001 print in E notation, such as "1.0E-4".
        return url;
    }

    // ** @brief downloading the direction url response from google request
    // * @param url google direction url
    // */

    public void requestRoute(String url) {
        // The request is stored under the key "route_request". The response's toString() reaches
        // activity.drawRoute as JSON text.
        subscriptions.add("route_request", apiService.fetchUrl(url)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver() {
                    public void onRouteResponse(JsonObject response) {
                        activity.drawRoute(response.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No route to draw: the wait ends as it does after a reply.
                        activity.progressView.setVisibility(android.view.View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each delivered item is cast to JsonObject, so any other type throws
                        // ClassCastException.
                        onRouteResponse((JsonObject) o);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }


}
