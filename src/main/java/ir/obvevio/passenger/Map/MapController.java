/*
 * Wraps a GoogleMap for a screen hosted by a MainActivity or a FavoriteLocationViewerActivity,
 * configures it once from the constructor, and offers camera, padding, marker and status helpers.
 * The constructor stores the map, resources and activity before calling setupMap, and that order
 * must stay because setupMap uses all three. setupMap registers the host activity for the map's
 * load and camera callbacks, sets a fixed padding, places the camera at a starting point and turns
 * traffic on. Padding given in dp passes through dpToPx, which reads the stored resources' display
 * metrics.
 */
package ir.obvevio.passenger.Map;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.favorites.FavoriteActivity.FavoriteLocationViewerActivity;

/**
 * The host activity must be a MainActivity or a FavoriteLocationViewerActivity, because any other
 * type fails the casts in setupMap with ClassCastException during construction.
 */
public class MapController {
    GoogleMap googleMap;
    Resources resources;
    Activity activity;

    public MapController(Activity activity, GoogleMap googleMap, Resources res) {
        this.googleMap = googleMap;
        this.resources = res;
        this.activity = activity;
        setupMap();
    }

    public int dpToPx(int dp) {
        // Converts dp units to screen pixels. Used to express map padding in dp units.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // The cast truncates toward zero: at density 2.75, 110 dp gives 302.5 and returns 302.
        return (int) px;
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    /**
     * width and height are pixel offsets for scrollBy, so the camera pans that many pixels right
     * and down over 500 ms, and negative values pan the other way.
     */
    public void animateCamera(int width, int height) {
        GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        };
        this.googleMap.animateCamera(CameraUpdateFactory.scrollBy(width, height),
                500, callback);
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        // Each side is given in dp, so setMapPadding(0, 110, 0, 160) matches the padding that
        // setupMap applies.
        googleMap.setPadding(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
    }

    public void moveCameraTo(LatLng latLng, int zoom) {
        // A null map is skipped silently; otherwise the position jumps at once and only the zoom
        // change is animated.
        if (googleMap != null) {
            MapsInitializer.initialize(activity);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    public void fitBounds(LatLng first, LatLng second) {

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(first);
        builder.include(second);
        final LatLngBounds bounds = builder.build();

        // These are the same paddings that setupMap sets, applied again so the bounds fit inside
        // the area the map controls leave free.
        final int PADDING_TOP = dpToPx(110);
        final int PADDING_BOTTOM = dpToPx(160);
        this.googleMap.setPadding(0, PADDING_TOP, 0, PADDING_BOTTOM);

        // The 100 is in pixels and applies inside the map padding just set.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
        this.googleMap.animateCamera(cameraUpdate);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(enabled);
        }
    }

    public Marker addMarker(LatLng location, int id) {
        MarkerOptions options = new MarkerOptions();
        options.position(location);
        options.icon(BitmapDescriptorFactory.fromResource(id));
        return googleMap.addMarker(options);
    }

    public void setupMap() {
        getGoogleMap().setMyLocationEnabled(true);
        getGoogleMap().getUiSettings().setMapToolbarEnabled(false);
        // Both branches hand the same five callbacks to the host; the else branch assumes a
        // FavoriteLocationViewerActivity without checking.
        if (activity instanceof MainActivity) {
            getGoogleMap().setOnMapLoadedCallback((MainActivity) activity);
            getGoogleMap().setOnCameraIdleListener((MainActivity) activity);
            getGoogleMap().setOnCameraMoveStartedListener((MainActivity) activity);
            getGoogleMap().setOnCameraMoveListener((MainActivity) activity);
            getGoogleMap().setOnCameraMoveCanceledListener((MainActivity) activity);


        } else {
            getGoogleMap().setOnMapLoadedCallback((FavoriteLocationViewerActivity) activity);
            getGoogleMap().setOnCameraIdleListener((FavoriteLocationViewerActivity) activity);
            getGoogleMap().setOnCameraMoveStartedListener((FavoriteLocationViewerActivity) activity);
            getGoogleMap().setOnCameraMoveListener((FavoriteLocationViewerActivity) activity);
            getGoogleMap().setOnCameraMoveCanceledListener((FavoriteLocationViewerActivity) activity);
        }


        // Padding for the Map controls to move
        final int PADDING_TOP = dpToPx(110);
        final int PADDING_BOTTOM = dpToPx(160);
        getGoogleMap().setPadding(0, PADDING_TOP, 0, PADDING_BOTTOM);
        // The camera jumps to this fixed point and then animates to zoom 12, so the screen has a
        // view before any location is known.
        getGoogleMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.33809669065171, 48.6864280491136)));
        getGoogleMap().animateCamera(CameraUpdateFactory.zoomTo(12.0F));

        getGoogleMap().setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            // Handling taps on the my-location button
            @Override
            public boolean onMyLocationButtonClick() {
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).isLocationReady();
                else
                    ((FavoriteLocationViewerActivity) activity).showLocationSettingsDialog();
                // Returning false keeps the map's own handling of the button after the activity's
                // check has run.
                return false;
            }
        });

        getGoogleMap().setTrafficEnabled(true);
    }

    public boolean isGpsEnabled() {

        final String FEATURE_OFF = "";

        // Reads the system list of allowed location providers and reports true when it mentions
        // "gps"; a null setting is replaced by FEATURE_OFF so contains is never called on null.
        String allowed = Settings.System.getString(activity.getContentResolver(),
                Settings.System.LOCATION_PROVIDERS_ALLOWED);
        if (allowed == null)
            allowed = FEATURE_OFF;
        return allowed.contains("gps");
    }

    public LatLng getCameraTarget() {
        return googleMap.getCameraPosition().target;
    }

    public void clearMap() {
        // Removes every marker and polyline, including those returned by addMarker.
        googleMap.clear();
    }
}
