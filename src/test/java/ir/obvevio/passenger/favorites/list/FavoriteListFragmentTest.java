/*
 * Opens the drawer on the favourites list, optionally marked as opened from search, against
 * favourites seeded in the test server, and checks each state the list can show: rows, the empty
 * layout, the retry layout when offline or when the server fails, removal with and without the
 * server's consent, and picking a row for search. rows() reads the recycler's address texts after
 * idling the main looper, and the waits poll it until the network answers arrive.
 */
package ir.obvevio.passenger.favorites.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Favorites;
import server.Places;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListFragmentTest {

    private Store.Customer customer;
    private DrawerActivity activity;

    /**
     * Signs in before each test so customer.id exists for seeding Favorites.
     */
    @Before
    public void signIn() {
        customer = TestSupport.signIn();
    }

    private void open(boolean fromSearch) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("replaced_fragment", "favorite_list");
        if (fromSearch) {
            intent.putExtra("from_search", true);
        }
        activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
    }

    private List<String> rows() {
        // Idles first so adapter changes posted to the main thread are laid out before the
        // children are read; only attached rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.favorite_list_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.favorite_list_row_address)).getText().toString());
        }
        return rows;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Takes the network away; the returned step brings it back. */
    private Runnable offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network is how the app finds itself offline; the returned Runnable puts
        // the saved NetworkInfo back.
        shadowOf(manager).setActiveNetworkInfo(null);
        return () -> shadowOf(manager).setActiveNetworkInfo(network);
    }

    /**
     * Pulls the list down: the layout goes refreshing and, once its spinner has settled (a view
     * animation, which Robolectric does not draw), calls its refresh listener.
     */
    private void pullDown() {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.tl_swipe_top);
        assertTrue(swipe.isEnabled());
        swipe.setRefreshing(true);
        try {
            // The listener sits in the private mListener field; if the field can't be read the
            // test fails with an AssertionError rather than skipping the reload.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listShowsTheFavouritesAndPullingDownReloads() {
        Favorites.add(customer.id, "a1");
        open(false);
        TestSupport.waitFor(() -> rows().size() == 1);
        assertEquals(Places.name("a1"), rows().get(0));
        assertEquals(View.GONE, visibility(R.id.relative_network));
        assertEquals(View.GONE, visibility(R.id.favorite_list_empty_lay));

        Favorites.add(customer.id, "a2");
        pullDown();
        TestSupport.waitFor(() -> rows().size() == 2);
        assertEquals(Places.name("a2"), rows().get(1));
        // The reload's end must turn the spinner off again.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.tl_swipe_top)).isRefreshing());
    }

    @Test
    public void emptyListShowsTheEmptyLayout() {
        open(false);
        TestSupport.waitFor(() -> visibility(R.id.favorite_list_empty_lay) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.favorite_list_rotateloading));
        assertEquals(0, rows().size());
    }

    @Test
    public void offlineShowsTheRetryLayoutAndTappingItLoads() {
        Favorites.add(customer.id, "a1");
        Runnable online = offline();
        open(false);
        // One simulated second lets the failed load settle while still offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, visibility(R.id.relative_network));
        assertEquals(0, rows().size());
        // a place added meanwhile comes with the list
        activity.findViewById(R.id.favorite_list_add_btn).performClick();
        // The add button's request is answered at once with a1 as the picked place; with no list
        // loaded yet, no row appears.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("_id", "a1").putExtra("place_name", Places.name("a1")));
        assertEquals(0, rows().size());

        online.run();
        // With the network back, tapping the retry layout reloads; one row comes back although a1
        // is both on the server and in the earlier result, and the retry layout goes.
        activity.findViewById(R.id.relative_network).performClick();
        TestSupport.waitFor(() -> rows().size() == 1);
        assertEquals(View.GONE, visibility(R.id.relative_network));
    }

    @Test
    public void serverErrorShowsTheRetryLayout() {
        Server server = TestSupport.server();
        // A handler that returns null makes the favourites request fail; the finally block puts
        // the Favorites routes back on the server even if an assertion fails.
        server.route("/customer/getfavplaces", form -> null);
        try {
            open(false);
            TestSupport.waitFor(() -> visibility(R.id.relative_network) == View.VISIBLE);
            assertEquals(View.GONE, visibility(R.id.favorite_list_rotateloading));
        } finally {
            Favorites.register(server);
        }
    }

    @Test
    public void removeAsksThenTheRowGoes() {
        Favorites.add(customer.id, "a1");
        Favorites.add(customer.id, "a2");
        open(false);
        TestSupport.waitFor(() -> rows().size() == 2);

        removeRow(0);
        // The first row goes once the server has removed it; a2 stays both in the list and in the
        // server's store.
        TestSupport.waitFor(() -> rows().size() == 1);
        assertEquals(Places.name("a2"), rows().get(0));
        assertEquals(1, Favorites.of(customer.id).size());
        assertEquals("a2", Favorites.of(customer.id).get(0).get("_id"));
    }

    @Test
    public void removeRefusedByTheServerKeepsTheRow() {
        Favorites.add(customer.id, "a1");
        open(false);
        TestSupport.waitFor(() -> rows().size() == 1);
        // Changing the customer's token on the server means the app's removal request carries a
        // token the server no longer matches, so it answers with an error.
        TestSupport.server().store.customers.get(customer.id).token = "other";

        removeRow(0);
        TestSupport.waitFor(() -> "خطایی رخ داده است".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows().size());
    }

    /** The row's remove button, then OK in the question dialog. */
    private void removeRow(int row) {
        RecyclerView list = activity.findViewById(R.id.favorite_list_recycler);
        list.getChildAt(row).findViewById(R.id.favorite_list_row_remove_btn).performClick();
        // The remove button opens a question dialog; OK sends the removal and must close it
        // straight away.
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("آیا مطمئن هستید؟", ((TextView) question.findViewById(R.id.qtd_message_txt)).getText().toString());
        question.findViewById(R.id.qtd_ok).performClick();
        assertFalse(question.isShowing());
    }

    @Test
    public void pickForSearchReturnsThePlace() {
        Favorites.add(customer.id, "a1");
        open(true);
        TestSupport.waitFor(() -> rows().size() == 1);

        ((RecyclerView) activity.findViewById(R.id.favorite_list_recycler)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        // From search, tapping a row finishes the drawer with result code 4 and the place's name,
        // point and id as extras; the longitude travels under place_lan.
        assertEquals(4, shadowOf(activity).getResultCode());
        Intent place = shadowOf(activity).getResultIntent();
        assertEquals(Places.name("a1"), place.getStringExtra("address"));
        assertEquals(Places.point("a1")[0], place.getDoubleExtra("place_lat", 0), 1e-9);
        assertEquals(Places.point("a1")[1], place.getDoubleExtra("place_lan", 0), 1e-9);
        assertEquals("a1", place.getStringExtra("place_id"));
    }
}
