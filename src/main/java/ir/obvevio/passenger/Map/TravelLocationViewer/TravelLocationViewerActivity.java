/*
 * Shows a trip on a map: the intent extras give the source and destination coordinates, which get
 * pin markers, a camera fit and a directions request. onCreate sets the layout and injects
 * apiService and requester before it requests the map, so onMapReady can rely on both.
 * DirectionsRequester passes the response text to drawRoute, which runs RouteDrawingTask to parse
 * it off the main thread with RouteParser and then draw a polyline on the main thread.
 * progressView is shown when the request starts and hidden after drawing or when the request
 * fails, and onDestroy cancels a pending request.
 */
package ir.obvevio.passenger.Map.TravelLocationViewer;

import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.Map.RouteParser;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.utils.Components.RadialProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The location client connects in onStart and disconnects in onStop, but its connection and
 * location callbacks here do nothing.
 */
public class TravelLocationViewerActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

    GoogleApiClient apiClient;
    GoogleMap googleMap;
    RadialProgressView progressView;
    ApiService apiService;
    DirectionsRequester requester;
    /**
     * Holds the last drawn route, so a later drawing can remove it before adding its own.
     */
    Polyline routePolyline = null;

    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        return result == ConnectionResult.SUCCESS;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap google_map) {
        googleMap = google_map;
        // The device location layer stays off on this screen.
        googleMap.setMyLocationEnabled(false);
        // Without extras nothing is drawn and no request is sent; with extras, drawing starts only
        // when "sourceLan" is non-null.
        if (getIntent().getExtras() != null) {

            this.googleMap.clear();
            this.googleMap
                    .setInfoWindowAdapter(null);
            // In every LatLng built below, the "Lan" extras serve as longitudes and the "Lat"
            // extras as latitudes; a missing or non-numeric value makes parseDouble throw.
            String sourceLan;
            if (getIntent().getExtras().getString("sourceLan") != null) {
                sourceLan = getIntent().getExtras().getString("sourceLan");
                String sourceLat = getIntent().getExtras().getString("sourceLat");
                String destLan = getIntent().getExtras().getString("DestinationLan");
                String destLat = getIntent().getExtras().getString("DestinationLat");

                MarkerOptions marker = new MarkerOptions();
                LatLng position = new LatLng(
                        Double.parseDouble(sourceLat),
                        Double.parseDouble(sourceLan));
                marker.position(position);
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ub__pin_pickup));
                googleMap.addMarker(marker);

                MarkerOptions markerD = new MarkerOptions();
                LatLng positionD = new LatLng(
                        Double.parseDouble(destLat),
                        Double.parseDouble(destLan));
                markerD.position(positionD);
                markerD.icon(BitmapDescriptorFactory.fromResource(R.drawable.ub__pin_destination));
                googleMap.addMarker(markerD);

                zoomToBounds(sourceLat, sourceLan, destLat, destLan);

                // Hidden again in drawRoutes, after a response has been parsed, or when the request fails.
                progressView.setVisibility(View.VISIBLE);
                String url = requester.buildDirectionsUrl(position, positionD);
                requester.requestRoute(url);

            }
        }
    }


    /**
     * responseJson is the directions response body. The task parses it off the main thread and
     * draws in onPostExecute.
     */
    public void drawRoute(String responseJson) {
        RouteDrawingTask task = new RouteDrawingTask();
        // execute receives the String[] itself as its varargs array, which is why doInBackground
        // can cast its Object[] to String[].
        task.execute(new String[]{responseJson});
    }
    //** @brief zooming to bounds for both start and finish markers  **

    public void zoomToBounds(String sLat, String sLng, String dLat, String dLng) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng sourceLatLan = new LatLng(Double.parseDouble(sLat), Double.parseDouble(sLng));
        LatLng destinationLatLan = new LatLng(Double.parseDouble(dLat), Double.parseDouble(dLng));
        builder.include(sourceLatLan);
        builder.include(destinationLatLan);
        LatLngBounds bounds = builder.build();
        // The full screen size in pixels is passed, so the bounds can be applied before the map
        // view has a size of its own; 150 pixels of margin keep both pins away from the edges.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        getResources();
        CameraUpdate cu =
                CameraUpdateFactory.newLatLngBounds(bounds, width, height, 150);
        googleMap.animateCamera(cu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish does not end onCreate and the rest of it still runs, so the second check below
        // keeps the map from being requested when Play services are missing.
        if (!isPlayServicesAvailable())
            finish();
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        setContentView(R.layout.show_travel_on_map_layout);
        progressView = (RadialProgressView) findViewById(R.id.route_loding);
        // Injection sets apiService and requester and must come before getMapAsync, because
        // onMapReady uses requester, and progressView must already be found when onMapReady shows
        // it.
        TravelLocationViewerComponent.builder()
                .setModule(new TravelLocationViewerModule(this))
                .setApplicationComponent(ucabApplication.from(this).appComponent)
                .build().inject(this);
        if (isPlayServicesAvailable()) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
        // Connecting here pairs with disconnecting in onStop, so the client is connected only
        // while the screen is visible.
        apiClient.connect();

    }

    @Override
    public void onStop() {

        super.onStop();
        apiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        // A route reply after this would draw on the closed screen.
        requester.subscriptions.cancel("route_request");
        super.onDestroy();
    }


    // Parses the directions response in the background and draws the route on the map
    private class RouteDrawingTask extends AsyncTask {
        protected JSONObject parseRoutes(String... responses) {
            RouteParser parser;
            JSONObject routes = null;
            try {
                // responses[0] is the response JSON text. A parse failure returns null.
                JSONObject object = new JSONObject((responses[0]));
                parser = new RouteParser();
                routes = parser.parseRoutes(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        /**
         * A null result makes result.get throw, which leaves routeList null. Nothing is drawn, but
         * the progress view is still hidden.
         */
        protected void drawRoutes(JSONObject result) {
            ArrayList<LatLng> points = null;
            PolylineOptions polyLineOptions = null;
            List<List<HashMap<String, String>>> routeList = null;
            try {
                routeList = (List<List<HashMap<String, String>>>) result.get("routes");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (routeList != null) {
                // Removing the previous polyline first stops repeated responses from stacking
                // lines on the map.
                if (routePolyline != null) {
                    routePolyline.remove();
                }

                if (result != null) {
                    // Each pass builds fresh options from one route's points, so only the last
                    // route's options reach addPolyline below, drawn 9 pixels wide.
                    for (int i = 0; i < routeList.size(); i++) {
                        points = new ArrayList<LatLng>();
                        polyLineOptions = new PolylineOptions();
                        List<HashMap<String, String>> path = routeList.get(i);

                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);

                            // Each value is the Double.toString text written by RouteParser, so
                            // parsing it back gives the same double.
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);

                            points.add(position);
                        }
                        polyLineOptions.addAll(points);
                        polyLineOptions.width(9.0F);
                        // polyLineColor
                        polyLineOptions.color(Color.parseColor("#FFFF5005"));
                    }

                    // No routes in the response means there is nothing to draw
                    if (polyLineOptions != null) {
                        routePolyline = googleMap.addPolyline(polyLineOptions);
                    }
                }
            }
            progressView.setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground(Object[] responses) {
            // Runs on a background thread; the parsed JSONObject, or null on failure, becomes the
            // argument to onPostExecute.
            return parseRoutes((String[]) responses);

        }

        @Override
        protected void onPostExecute(Object res) {
            // onPostExecute runs on the main thread, which is where the polyline and progress view
            // are changed.
            drawRoutes((JSONObject) res);
        }
    }
}
