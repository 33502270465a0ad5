/*
 * Fetches a driving route between a trip's pickup and drop-off coordinates and turns it into a
 * static map image on TravelInfoFragment. loadRoute builds a directions URL with
 * buildDirectionsUrl, runs the request on the io scheduler and delivers the reply on the Android
 * main thread. There, the first route's encoded overview polyline is placed into a static map URL
 * with two markers and handed to fragment.loadMapImage. The request is registered under the key
 * "route_request" with the shared RequestManager, the same key the fragment cancels when its view
 * is destroyed.
 */
package ir.obvevio.passenger.TravelInfo;

import com.google.gson.JsonObject;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

public class RouteLoader {
    /**
     * Taken from the application singleton when the loader is constructed rather than injected, so
     * every loader uses the application's one request manager.
     */
    RequestManager requestManager = ucabApplication.getInstance().getRequestManager();
    TravelInfoFragment fragment;
    public ApiService apiService;
    AppPreferences session;

    RouteLoader(TravelInfoFragment fragment, ApiService apiService, AppPreferences session) {
        this.fragment = fragment;
        this.apiService = apiService;
        this.session = session;
    }

    /**
     * Coordinates arrive as strings and are concatenated unchanged into both URLs, so they must
     * already be decimal text; a null argument becomes the literal text null.
     */
    public void loadRoute(String sourceLat, String sourceLan, String destLat, String destLan) {
        // onResponse touches the fragment's image view, so results must be observed on the main
        // thread; subscribeOn keeps the network call itself off the main thread.
        requestManager.add("route_request", apiService.fetchUrl(buildDirectionsUrl(sourceLat, sourceLan, destLat, destLan))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver() {
                    // Builds a static map of the route's overview polyline with pickup and drop-off markers
                    public void onResponse(JsonObject response) {
                        // Reads only the first route's overview polyline; with no route (no path
                        // between the points) the map image stays unchanged.
                        if (response.getAsJsonArray("routes").size() == 0)
                            return;
                        // The polyline is inserted after enc: without URL encoding, so it is sent
                        // exactly as the directions reply returned it.
                        String encoded = response.getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonObject("overview_polyline").get("points").getAsString();
                        // The map is drawn at 512x256 with a weight-5 path. The pickup marker is
                        // mid-sized, and both marker icons are fetched from the app server's
                        // public icons folder.
                        String url = ucabApplication.getInstance().getString(R.string.maps_api_url) + "/maps/api/staticmap?size=512x256&maptype=roadmap" +
                                "&path=weight:5|color:0x8478DAff|enc:" + encoded + "&" +
                                "markers=size:mid|icon:" + ucabApplication.getInstance().getString(R.string.server_url) + "/public/icons/pickup.png|" + sourceLat + "," + sourceLan + "&" +
                                "markers=icon:" + ucabApplication.getInstance().getString(R.string.server_url) + "/public/icons/dropoff.png|" + destLat + "," + destLan + "&" +
                                "key=YOUR_GOOGLE_MAPS_API_KEY";
                        fragment.loadMapImage(url);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Every emitted item is cast to JsonObject, so fetchUrl must emit parsed
                        // JSON objects.
                        onResponse((JsonObject) o);
                    }
                }));
    }

    /**
     * Example: origin 35.7,51.4 and destination 35.8,51.5 give maps_api_url +
     * /maps/api/directions/json?origin=35.7,51.4&destination=35.8,51.5&sensor=false.
     */
    public String buildDirectionsUrl(String originLat, String originLon, String destinationLat, String destinationLon) {
        String origin = "origin=" + originLat + "," + originLon;
        String dest = "destination=" + destinationLat + "," + destinationLon;
        String sensor = "sensor=false";
        String params = origin + "&" + dest + "&" + sensor;
        return ucabApplication.getInstance().getString(R.string.maps_api_url) + "/maps/api/directions/json?" + params;
    }
}
