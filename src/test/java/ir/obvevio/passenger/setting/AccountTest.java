/*
 * Tests the account page that DrawerActivity opens for "show_user_info": loading the profile from
 * the test server, the offline retry layout, leaving before the response arrives, and a refused
 * request. The page shows content_layout after a successful fetch and relative_network while
 * offline or after a failed request. The static helpers open, text and online are also used by
 * SettingsTest.
 */
package ir.obvevio.passenger.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Profile;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The page name goes in the "replaced_fragment" extra, which picks the fragment DrawerActivity
     * shows. setup() runs the full lifecycle up to resumed.
     */
    public static DrawerActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class).putExtra("replaced_fragment", page);
        return Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
    }

    public static String text(DrawerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileFromTheServer() {
        Store.Customer customer = TestSupport.signIn();
        customer.email = "sara@example.com";
        // These extra fields are kept on the server side and are returned with the profile the
        // page fetches.
        Profile.fields(customer).put("family", "رضایی");
        Profile.fields(customer).put("emergency_phone_number", "09120000000");
        DrawerActivity activity = open("show_user_info");
        TestSupport.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("مسافر رضایی", text(activity, R.id.user_info_name));
        assertEquals("09120000000", text(activity, R.id.user_info_phone_txt));
        assertEquals("sara@example.com", text(activity, R.id.user_info_email_txt));
        assertEquals("حساب کاربری", text(activity, R.id.ab_title));

        activity.findViewById(R.id.user_info_cash_transactions_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("transaction_list"));
        // The back press goes to the activity, but only the transaction list is removed. The
        // account page and its title remain.
        activity.onBackPressed(); // the transaction list leaves through its own goBack
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("transaction_list"));
        assertEquals("حساب کاربری", text(activity, R.id.ab_title));
    }

    /**
     * Holds the network that was active before the first online() call, so going back online can
     * restore it.
     */
    private static android.net.NetworkInfo network;

    /** Sets the network as the system would and tells the app's receiver. */
    public static void online(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // It is captured only once, while still online, because after online(false) the active
        // network reads as null.
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
        // The broadcast lets the app's connectivity receiver see the change, and idling delivers
        // it before the caller continues.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineShowsTheRetryLayoutAndATapRetries() {
        TestSupport.signIn();
        online(false);
        DrawerActivity activity = open("show_user_info");
        View retry = activity.findViewById(R.id.relative_network);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // A tap while offline leaves the retry layout up. After going online, a tap fetches the
        // profile and hides it.
        assertEquals(View.VISIBLE, retry.getVisibility());
        online(true);
        retry.performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void leavingBeforeTheProfileArrivesFillsNothing() {
        // The crash list is taken before anything else, so it covers the whole test.
        List<Throwable> crashes = TestSupport.crashes();
        TestSupport.signIn();
        online(false);
        DrawerActivity activity = open("show_user_info");
        online(true);
        // The retry tap starts the profile request. The transaction list is opened at once, so the
        // account page's views are gone before the answer arrives. runFor gives that answer time
        // to land, and no crash may be recorded.
        activity.findViewById(R.id.relative_network).performClick();
        activity.findViewById(R.id.user_info_cash_transactions_btn).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        TestSupport.runFor(500);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("transaction_list"));
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void aRefusedRequestShowsTheRetryLayout() {
        TestSupport.signIn();
        // A token the server does not know makes it refuse the request. The page then shows a
        // toast and the retry layout, and keeps its content hidden.
        new ir.obvevio.passenger.storage.AppPreferences(RuntimeEnvironment.getApplication()).setToken("expired");
        DrawerActivity activity = open("show_user_info");
        TestSupport.waitFor(() -> activity.findViewById(R.id.relative_network).getVisibility() == View.VISIBLE);
        assertEquals("خطایی رخ داده است", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.content_layout).getVisibility());
    }
}
