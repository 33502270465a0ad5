/*
 * Checks TravelLocationViewerActivity, which is opened from a trip's map image or from a plain
 * intent carrying both ends as string extras. show() builds the activity and runs the main looper
 * until the map exists and the route spinner is gone, so the route reply, or its failure, has been
 * handled. markers() reads GoogleMap's private markers field by reflection to get marker
 * positions, and the polyline is read from the activity's routePolyline field.
 */
package ir.obvevio.passenger.Map.TravelLocationViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.TravelInfo.TravelInfoTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.Trips;

@RunWith(RobolectricTestRunner.class)
public class TravelLocationViewerTest {

    @Test
    public void theTripsMapImageOpensItOnALiveMapWithItsRoute() {
        Store.Customer customer = TestSupport.signIn();
        // A finished trip with these two ends, so the viewer gets a marker at each end and a route
        // between them.
        Trips.addFinishedTravel(customer.id, 35.70, 51.40, 35.76, 51.43, 25000);
        DrawerActivity drawer = TravelInfoTest.openTrip();
        drawer.findViewById(R.id.travel_info_map_img).performClick();
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(TravelLocationViewerActivity.class.getName(), intent.getComponent().getClassName());

        TravelLocationViewerActivity viewer = show(intent);

        assertEquals(2, markers(viewer).size());
        assertNear(new LatLng(35.70, 51.40), markers(viewer).get(0));
        assertNear(new LatLng(35.76, 51.43), markers(viewer).get(1));
        List<LatLng> route = viewer.routePolyline.getPoints();
        assertNear(new LatLng(35.70, 51.40), route.get(0));
        assertNear(new LatLng(35.76, 51.43), route.get(route.size() - 1));
        // Expected line width 9 and colour #FFFF5005.
        assertEquals(9.0F, viewer.routePolyline.getWidth(), 0);
        assertEquals(Color.parseColor("#FFFF5005"), viewer.routePolyline.getColor());
    }

    @Test
    public void aReplyWithoutRoutesOrAFailedRequestDrawsNoLine() {
        // The destination has no road to the source, so the route reply carries no routes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelLocationViewerActivity.class)
                .putExtra("sourceLat", "35.70").putExtra("sourceLan", "51.40")
                .putExtra("DestinationLat", "40.71").putExtra("DestinationLan", "-74.00");

        TravelLocationViewerActivity viewer = show(intent);

        assertNull(viewer.routePolyline);
        assertEquals(2, markers(viewer).size());

        // the spinner goes when the request fails too
        Trips.setDown(true);
        try {
            // putExtra overwrites the destination on the same intent, so this request would have a
            // route, but the server is down.
            assertNull(show(intent.putExtra("DestinationLat", "35.76").putExtra("DestinationLan", "51.43")).routePolyline);
        } finally {
            Trips.setDown(false);
        }
    }

    /** Starts the viewer and waits until its route reply has been handled. */
    private static TravelLocationViewerActivity show(Intent intent) {
        TestSupport.server();
        TravelLocationViewerActivity viewer = Robolectric.buildActivity(TravelLocationViewerActivity.class, intent).setup().get();
        View spinner = viewer.findViewById(R.id.route_loding);
        // The map is created asynchronously, so it is awaited before the spinner check.
        TestSupport.waitFor(() -> viewer.googleMap != null);
        // later() always returns true after advancing the clock 250 ms, so each try moves time
        // forward and the condition depends only on the spinner.
        TestSupport.waitFor(() -> TravelInfoTest.later() && spinner.getVisibility() == View.GONE);
        return viewer;
    }

    private static List<LatLng> markers(TravelLocationViewerActivity viewer) {
        try {
            Field field = GoogleMap.class.getDeclaredField("markers");
            field.setAccessible(true);
            List<LatLng> positions = new ArrayList<>();
            // Positions come from the keys of the map's private markers map.
            for (Marker marker : ((Map<Marker, ?>) field.get(viewer.googleMap)).keySet()) {
                positions.add(marker.getPosition());
            }
            return positions;
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field makes the test fail instead of erroring.
            throw new AssertionError(e);
        }
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        // 1e-5 degrees allows for rounding in stored coordinates.
        assertEquals(expected.latitude, actual.latitude, 1e-5);
        assertEquals(expected.longitude, actual.longitude, 1e-5);
    }
}
