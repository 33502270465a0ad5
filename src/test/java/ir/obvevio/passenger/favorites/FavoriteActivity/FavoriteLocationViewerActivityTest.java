/*
 * Drives the favourite-place picker end to end: openPicker signs in, opens the drawer on the
 * favourites list, taps add, builds the picker from the intent the list started and waits until
 * the address popup shows a name instead of "...". The tests then move the map by touch, by search
 * or by a camera call, and check the popup, the place id against the test server's Places, what
 * the server's Favorites keep for the customer, and, once, the row the list shows after the
 * picker's result is handed back to the drawer.
 */
package ir.obvevio.passenger.favorites.FavoriteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Favorites;
import server.Places;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationViewerActivityTest {

    private Store.Customer customer;
    private DrawerActivity drawer;
    private ShadowActivity.IntentForResult started;
    private FavoriteLocationViewerActivity picker;

    /** The favourites list, its add button, and the picker it starts, with its map settled. */
    private void openPicker() {
        customer = TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("replaced_fragment", "favorite_list");
        drawer = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        // The empty layout shows once the list's load has found no favourites, so add is tapped
        // only after that load is over.
        TestSupport.waitFor(() -> drawer.findViewById(R.id.favorite_list_empty_lay).getVisibility() == View.VISIBLE);
        drawer.findViewById(R.id.favorite_list_add_btn).performClick();
        started = shadowOf(drawer).getNextStartedActivityForResult();
        // The list starts the picker for a result with request code 1; the first test hands the
        // same intent back with the picker's result.
        assertEquals(1, started.requestCode);
        assertEquals(FavoriteLocationViewerActivity.class.getName(), started.intent.getComponent().getClassName());
        picker = Robolectric.buildActivity(FavoriteLocationViewerActivity.class, started.intent).setup().get();
        // Runs the main looper 400 ms of simulated time ahead so posts delayed that long run
        // before the popup is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The popup reads "..." while a point is being named, so any other text means the lookup
        // has answered.
        TestSupport.waitFor(() -> !popup().equals("..."));
    }

    private String popup() {
        return ((TextView) picker.findViewById(R.id.favorite_address_popup_txt)).getText().toString();
    }

    /** A finger drags the map by (dx, dy) pixels. */
    private void drag(float dx, float dy) {
        View map = picker.mapFragment.getView();
        long now = SystemClock.uptimeMillis();
        // Every event carries the same time; the finger goes down at (100, 100) and moves in
        // quarters, so drag(-120, 80) gives x 70, 40, 10, -20 and y 120, 140, 160, 180 before
        // lifting at the last point.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 4; step++) {
            map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx * step / 4, 100 + dy * step / 4, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private void choose() {
        picker.findViewById(R.id.favorite_choose_address_btn).performClick();
    }

    @Test
    public void movingTheMapNamesThePointAndChooseAddsItToTheList() {
        openPicker();
        drag(-120, 80);
        // Right after the drag the popup is back to "..." for the new point, before the server
        // answers.
        assertEquals("...", popup());
        TestSupport.waitFor(() -> !popup().equals("..."));
        LatLng target = picker.mapManager.getCameraTarget();
        // The name and stored point of the place id the picker got must match the camera's target,
        // to within 1e-5 degrees.
        assertEquals(Places.name(picker.placeId), popup());
        assertEquals(target.latitude, Places.point(picker.placeId)[0], 1e-5);
        assertEquals(target.longitude, Places.point(picker.placeId)[1], 1e-5);

        choose();
        TestSupport.waitFor(() -> picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Map<String, Object> saved = Favorites.of(customer.id).get(0);
        assertEquals(picker.placeId, saved.get("_id"));
        assertEquals(popup(), saved.get("place_name"));

        // Hands the picker's result intent back to the drawer as the answer to its request, then
        // idles so the list adds the row and hides the empty layout.
        shadowOf(drawer).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = drawer.findViewById(R.id.favorite_list_recycler);
        assertEquals(1, list.getChildCount());
        assertEquals(popup(), ((TextView) list.getChildAt(0).findViewById(R.id.favorite_list_row_address)).getText().toString());
        assertEquals(View.GONE, drawer.findViewById(R.id.favorite_list_empty_lay).getVisibility());
    }

    @Test
    public void opensAtTheUsersPosition() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.3190);
        here.setLongitude(48.6900);
        here.setTime(System.currentTimeMillis());
        // A last known GPS fix is set before the picker opens; the 1e-9 tolerance means the camera
        // opens exactly on it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        openPicker();
        assertEquals(here.getLatitude(), picker.mapManager.getCameraTarget().latitude, 1e-9);
        assertEquals(here.getLongitude(), picker.mapManager.getCameraTarget().longitude, 1e-9);
    }

    @Test
    public void searchPicksAPlaceToChoose() {
        openPicker();
        // Tapping the popup opens the search field; typing a2's name must give exactly one
        // suggestion.
        picker.findViewById(R.id.favorite_address_popup).performClick();
        ((TextView) picker.findViewById(R.id.search_autocomplete)).setText(Places.name("a2"));
        ListView results = picker.findViewById(R.id.search_autocomplete_listview);
        TestSupport.waitFor(() -> results.getChildCount() == 1);

        results.getChildAt(0).performClick();
        // Picking a suggestion takes the search field out of the layout, so findViewById returns
        // null, and puts the place's name in the popup at once.
        assertNull(picker.findViewById(R.id.search_autocomplete));
        assertEquals(Places.name("a2"), popup());
        assertTrue(picker.findViewById(R.id.favorite_address_popup).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Places.point("a2")[0], picker.mapManager.getCameraTarget().latitude, 1e-9);

        // The camera's stop names the point again: the same place, with the point in its id.
        TestSupport.waitFor(() -> popup().equals(Places.name("a2")) && picker.placeId.startsWith("a2:"));
        choose();
        TestSupport.waitFor(() -> picker.isFinishing());
        assertEquals(Places.name("a2"), Favorites.of(customer.id).get(0).get("place_name"));
    }

    @Test
    public void outOfRangePointIsRefused() {
        openPicker();
        // Moving the camera in code to a point outside the served area still triggers naming, and
        // the popup then shows the out-of-range text.
        picker.mapManager.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.0, 50.0)));
        TestSupport.waitFor(() -> popup().equals("خارج از محدوده"));

        choose();
        // Choose is refused with a toast, and the latest dialog is not left showing.
        assertEquals("مکان نمی تواند خارج از محدوده باشد", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A further simulated second shows no delayed finish, and nothing was saved for the
        // customer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(picker.isFinishing());
        assertTrue(Favorites.of(customer.id).isEmpty());
    }
}
