/*
 * Tests the trip details fragment, tagged travel_info, inside DrawerActivity. openTrip() opens the
 * trip list through the replaced_fragment extra, waits for rows and clicks the first one. The
 * fragment then shows the trip fields and loads a static route map through Picasso once the route
 * arrives. later() advances the looper clock and returns true so it can be chained in waitFor
 * conditions; openTrip and later are public because TravelLocationViewerTest uses them.
 */
package ir.obvevio.passenger.TravelInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Dispatch;
import server.Store;
import server.Trips;

@RunWith(RobolectricTestRunner.class)
public class TravelInfoTest {

    @Test
    public void aRowOpensTheTripWithItsRouteMapAndBackReturnsToTheList() {
        Store.Customer customer = TestSupport.signIn();
        Store.Travel travel = Trips.addFinishedTravel(customer.id, 35.70, 51.40, 35.76, 51.43, 25000);
        travel.state = "finish_commented";
        travel.fields.put("rate", "4");
        // The total is cost minus discount: 25,000 − 5,000 = 20,000.
        travel.fields.put("discount_amount", "5000");
        travel.fields.put("payment_type", "wallet");
        DrawerActivity activity = openTrip();

        View page = activity.getSupportFragmentManager().findFragmentByTag("travel_info").getView();
        assertEquals("اطلاعات سفر", text(activity.getWindow().getDecorView(), R.id.ab_title));
        assertEquals("سفر شماره " + travel.id + " با " + Dispatch.DRIVER.get("driver_name"), text(page, R.id.travel_info_driver_name_txt));
        assertEquals(travel.fields.get("source_place"), text(page, R.id.travel_info_source_txt));
        assertEquals(travel.fields.get("destination_place"), text(page, R.id.travel_info_destination_txt));
        assertEquals("پرداخت اعتباری با اپ نمونه", text(page, R.id.travel_info_pay_type_txt));
        assertEquals("4 از ۵", text(page, R.id.travel_info_rate_txt));
        assertEquals("25,000 تومان", text(page, R.id.travel_info_cost_txt));
        assertEquals("5,000 تومان", text(page, R.id.travel_info_discount_txt));
        assertEquals("20,000 تومان", text(page, R.id.travel_info_total_cost_txt));
        ImageView map = page.findViewById(R.id.travel_info_map_img);
        TestSupport.waitFor(() -> later() && map.getDrawable() instanceof BitmapDrawable);
        List<Map<String, String>> maps = Trips.staticMaps();
        // The last static map request holds the image size and the encoded route that was
        // returned.
        assertEquals("512x256", maps.get(maps.size() - 1).get("size"));
        assertEquals("weight:5|color:0x8478DAff|enc:" + Trips.lastRoute(), maps.get(maps.size() - 1).get("path"));

        // Back removes the details fragment and returns to the list title with its single row.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("travel_info"));
        assertEquals("لیست سفرها", text(activity.getWindow().getDecorView(), R.id.ab_title));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.tl_listView)).getChildCount());
    }

    @Test
    public void aTripWithNoRoadBetweenItsEndsKeepsThePlainMap() {
        List<Throwable> crashes = TestSupport.crashes();
        Store.Customer customer = TestSupport.signIn();
        // These ends have no road between them, so no route reply leads to a map.
        Trips.addFinishedTravel(customer.id, 35.70, 51.40, 40.71, -74.00, 25000);
        ImageView map = openTrip().findViewById(R.id.travel_info_map_img);
        TestSupport.runFor(500);

        // later() is always true, so this checks only that no bitmap was loaded.
        assertFalse(later() && map.getDrawable() instanceof BitmapDrawable);
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void leavingBeforeTheRouteArrivesLoadsNoMap() {
        List<Throwable> crashes = TestSupport.crashes();
        Store.Customer customer = TestSupport.signIn();
        Trips.addFinishedTravel(customer.id, 35.70, 51.40, 35.76, 51.43, 25000);
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("replaced_fragment", "travel_list_item")).setup().get();
        RecyclerView list = activity.findViewById(R.id.tl_listView);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Running the pending transactions makes both the open and the back step happen at once,
        // before the route reply.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("travel_info"));
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Gives the route reply time to arrive after the fragment is gone; any throw is collected.
        TestSupport.runFor(500);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("travel_info"));
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Opens the trip list from the drawer and taps its first trip. */
    public static DrawerActivity openTrip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("replaced_fragment", "travel_list_item");
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.tl_listView);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Lets the click's fragment transaction commit.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the clock run on: Picasso hands over its images in batches after a delay. */
    public static boolean later() {
        // Advances the clock 250 ms and runs the tasks that became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return true;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
