package ir.obvevio.passenger.TravelInfo;

import com.google.a.m;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

/**
 * Fetches directions between two points and turns the result into a static map URL for its
 * fragment.
 */
public class RouteLoader {
    /**
     * Taken from the application instance when the loader is constructed, not injected.
     */
    RequestManager requestManager = ucabApplication.getInstance().getTracker();
    TravelInfoFragment fragment;
    public ApiService apiService;
    AppPreferences appComponent;

    RouteLoader(TravelInfoFragment fragment, ApiService apiService, AppPreferences appComponent) {
        this.fragment = fragment;
        this.apiService = apiService;
        this.appComponent = appComponent;
    }

    public void loadRoute(String sourceLat, String sourceLan, String destLat, String destLan) {
        // Registered under the key "route_request". Coordinates are passed on as the strings
        // received.
        requestManager.addRequest("route_request", apiService.getDirections(buildDirectionsUrl(sourceLat, sourceLan, destLat, destLan))
                .a(b.a.a.b.a_2.a()).b(b.a.g.a_2.a()).c(new ResponseObserver() {
                    // Builds a static map of the route's overview polyline with pickup and drop-off markers
                    public void onResponse(m response) {
                        // Reads only the first route's overview polyline, so the response must
                        // hold at least one route.
                        String encoded = response.b("routes").a(0).l().c("overview_polyline").a("points").c();
                        // A 512x256 roadmap with the encoded path drawn at weight 5, a pickup
                        // marker at the source and a drop-off marker at the destination.
                        String url = "https://maps.googleapis.com/maps/api/staticmap?size=512x256&maptype=roadmap" +
                                "&path=weight:5|color:0x8478DAff|enc:" + encoded + "&" +
                                "markers=size:mid|icon:http://203.0.113.10/public/icons/pickup.png|" + sourceLat + "," + sourceLan + "&" +
                                "markers=icon:http://203.0.113.10/public/icons/dropoff.png|" + destLat + "," + destLan + "&" +
                                "key=YOUR_GOOGLE_MAPS_API_KEY";
                        fragment.loadMapImage(url);
                    }

                    @Override
                    public void c_() {

                    }

                    // Errors are ignored, so a failed request leaves the map image unchanged.
                    @Override
                    public void a(Throwable e) {

                    }

                    // Casts each emitted item and forwards it to onResponse.
                    @Override
                    public void a_(Object o) {
                        onResponse((m) o);
                    }
                }));
    }

    /**
     * Example: ("1.5","2.5","3.5","4.5") gives
     * ...directions/json?origin=1.5,2.5&destination=3.5,4.5&sensor=false. The values are joined
     * without URL encoding.
     */
    public String buildDirectionsUrl(String originLat, String originLon, String destinationLat, String destinationLon) {
        String origin = "origin=" + originLat + "," + originLon;
        String dest = "destination=" + destinationLat + "," + destinationLon;
        String sensor = "sensor=false";
        String params = origin + "&" + dest + "&" + sensor;
        String url = "https://maps.googleapis.com/maps/api/directions/json?" + params;
        return url;
    }
}
