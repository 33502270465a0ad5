/*
 * Tests the finished-trip history page in DrawerActivity against server.Trips. It covers pages of
 * ten, loading more by pulling up at the bottom, reloading page one by pulling down at the top, an
 * empty history, and retry after being offline or after a server failure. A customer is signed in
 * before each test, and the Trips server is switched back up after each. drag builds gestures from
 * raw touch events sent to the window's decor view. Two helpers make up for what Robolectric does
 * not do on its own: later moves the looper clock so delayed image batches arrive, and
 * settleSpinner ends the pull-down spinner's animation.
 */
package ir.obvevio.passenger.travellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.Trips;

@RunWith(RobolectricTestRunner.class)
public class TravelListTest {

    /**
     * The customer signed in by the Before method. Trips are added under its id.
     */
    private Store.Customer customer;

    @Before
    public void signIn() {
        customer = TestSupport.signIn();
    }

    @After
    public void serverUp() {
        Trips.setDown(false);
    }

    @Test
    public void listsTripsPageByPageAndReloadsFromTheTop() {
        for (int i = 1; i <= 12; i++) {
            // Twelve trips costing 11,000 to 22,000, each ending 0.01 further north. Row 0 shows
            // 22,000, so the newest trip comes first.
            Trips.addFinishedTravel(customer.id, 35.70, 51.40, 35.70 + i / 100.0, 51.45, 10000 + i * 1000);
        }
        DrawerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.tl_listView);
        // Also waits for rows to be laid out, not only for the adapter to hold them.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);

        View row = list.getChildAt(0);
        // The exact time depends on the clock, so only the shape of the date and time is checked.
        assertTrue(text(row, R.id.tlr_date_time_txt).matches("\\d{4}/\\d\\d/\\d\\d ساعت \\d\\d:\\d\\d"));
        assertEquals("22,000 تومان", text(row, R.id.tlr_cost_txt));
        // later() always returns true. Putting it first moves the clock on every poll before the
        // images are checked.
        TestSupport.waitFor(() -> later() && ((ImageView) row.findViewById(R.id.tlr_map_img)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) row.findViewById(R.id.tlr_driver_img)).getDrawable() instanceof BitmapDrawable);
        // Takes the last static map request made. Its markers end with the trip's start point,
        // written as 35.7,51.4.
        Map<String, String> map = Trips.staticMaps().get(Trips.staticMaps().size() - 1);
        assertEquals("512x200", map.get("size"));
        assertTrue(map.get("markers").endsWith("|35.7,51.4"));

        // Pulling up at the bottom adds page 2 to the rows shown; page 3 is the end of the list.
        list.scrollToPosition(9);
        // Waits until the list is at its bottom, where a pull up asks for the next page.
        TestSupport.waitFor(() -> !list.canScrollVertically(1));
        drag(activity, list, -400);
        // Being able to scroll down again shows that rows were added below.
        TestSupport.waitFor(() -> list.canScrollVertically(1));
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        // The last child costs 11,000, the oldest trip, so the bottom of the list is on screen.
        TestSupport.waitFor(() -> text(list.getChildAt(list.getChildCount() - 1), R.id.tlr_cost_txt).equals("11,000 تومان"));
        // A further pull up finds no third page and only shows the end-of-list toast.
        drag(activity, list, -400);
        TestSupport.waitFor(() -> "به انتهای لیست رسیده ایم.".equals(ShadowToast.getTextOfLatestToast()));

        // Pulling down at the top loads page 1 again, with the trip made since.
        Trips.addFinishedTravel(customer.id, 35.70, 51.40, 35.80, 51.45, 30000);
        // Scrolls to the top so a downward drag pulls the refresh spinner instead of scrolling the
        // list.
        list.scrollToPosition(0);
        TestSupport.waitFor(() -> !list.canScrollVertically(-1));
        drag(activity, list, 600);
        // The reload only starts once the spinner's animation ends, which Robolectric does not do
        // by itself.
        settleSpinner(activity.findViewById(R.id.tl_swipe_top));
        // The reload replaces the rows with page one: ten items again, headed by the new 30,000
        // trip.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10
                && text(list.getChildAt(0), R.id.tlr_cost_txt).equals("30,000 تومان"));
    }

    @Test
    public void emptyHistoryShowsTheEmptyLayout() {
        DrawerActivity activity = open();

        TestSupport.waitFor(() -> activity.findViewById(R.id.travels_empty).getVisibility() == View.VISIBLE);
        // An empty history shows no rows and hides the loading view.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.tl_listView)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tl_loding).getVisibility());
    }

    @Test
    public void offlineOrAFailedPageShowsTheRetryLayoutUntilATapLoads() {
        Trips.addFinishedTravel(customer.id, 35.70, 51.40, 35.80, 51.45, 15000);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DrawerActivity activity = open();
        View retry = activity.findViewById(R.id.relative_network);
        RecyclerView list = activity.findViewById(R.id.tl_listView);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // No adapter is set while offline, so no load has been made.
        assertNull(list.getAdapter());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        Trips.setDown(true);
        retry.performClick();
        // The retry layout hides while the request is made, then shows again when it fails.
        assertEquals(View.GONE, retry.getVisibility());
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        Trips.setDown(false);
        retry.performClick();
        // Once loaded, the single trip is the only row.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("15,000 تومان", text(list.getChildAt(0), R.id.tlr_cost_txt));
    }

    /**
     * The pull-down spinner calls the page's listener when its settling animation ends, which
     * Robolectric does not draw: end it as drawing would.
     */
    private static void settleSpinner(SwipeRefreshLayout top) {
        // The spinner must already be refreshing, otherwise the drag did not trigger it.
        assertTrue(top.isRefreshing());
        try {
            // Calls View.onAnimationEnd by reflection on each child whose class is named
            // CircleImageView, the spinner's view, as drawing would at the end of its animation.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < top.getChildCount(); i++) {
                if (top.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    end.invoke(top.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test, instead of leaving it waiting for a refresh
            // that never starts.
            throw new AssertionError(e);
        }
    }

    /** Lets the clock run on: Picasso hands over its images in batches after a delay. */
    private static boolean later() {
        // Each call moves the clock 250 ms, enough for one delayed batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return true;
    }

    private static DrawerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("replaced_fragment", "travel_list_item");
        return Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger put down in the middle of the view, moved by dy pixels and lifted. */
    private static void drag(DrawerActivity activity, View view, float dy) {
        // Uses window coordinates because the events go to the decor view, which hands them on by
        // position.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of dy/5 each, 10 ms apart, then the lift at the full distance. For dy of -400
        // the finger rises 80 px per step.
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the work the gesture queued on the main looper, such as a page request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
