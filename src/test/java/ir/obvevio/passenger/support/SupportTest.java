/*
 * Exercises the support page in DrawerActivity under Robolectric against server.Support. The tests
 * read its topics, sent messages and phone directly, and switch it down to force failures. Each
 * test signs in, opens the page with open, and drives it. Choosing a topic swaps the topic list
 * for a message form, and the one bottom button then sends the form instead of calling. Network
 * state is set through the shadow ConnectivityManager by online. The After method turns the server
 * back on, so a test that took it down cannot affect the next one.
 */
package ir.obvevio.passenger.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.Support;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * Set by open. Each test calls open before any helper that reads it.
     */
    private DrawerActivity activity;

    /**
     * Runs after every test, including failed ones, so a setDown(true) never carries over into the
     * next test.
     */
    @After
    public void serverUp() {
        Support.setDown(false);
    }

    @Test
    public void topicsFillTheListAndThePhoneOnceOnline() {
        TestSupport.signIn();
        // Opening while offline shows the retry layout instead of loading.
        online(false);
        open();
        View retry = activity.findViewById(R.id.relative_network);
        assertEquals(View.VISIBLE, retry.getVisibility());

        online(true);
        // Tapping retry after coming back online starts the load.
        retry.performClick();
        ListView list = activity.findViewById(R.id.sp_list_view);
        List<Map<String, Object>> topics = Support.topics();
        // Waits until there is one list child per topic the server returns.
        TestSupport.waitFor(() -> list.getChildCount() == topics.size());
        assertEquals(View.GONE, retry.getVisibility());
        // Row 2 is checked against the third topic, which shows the rows keep the server's order.
        assertEquals(topics.get(2).get("title"), text(list.getChildAt(2), R.id.support_row_txt));
        // Once loaded, the call button is shown and the list spinner is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.support_tell_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.support_list_loading).getVisibility());
    }

    @Test
    public void sendsAMessageOnTheChosenTopic() {
        Store.Customer customer = TestSupport.signIn();
        open();
        // Picking topic 1 rather than 0 shows that the chosen topic, not just the first one,
        // reaches the form and the message.
        chooseTopic(1);
        Map<String, Object> topic = Support.topics().get(1);
        assertEquals(topic.get("title"), text(activity, R.id.sp_txt_title));
        assertEquals(topic.get("explanation"), text(activity, R.id.sp_txt_explaination));
        // In form mode the bottom button's label changes to the send label.
        assertEquals("ارسال", text(activity, R.id.sp_bottom_btn_txt));

        EditText message = activity.findViewById(R.id.sp_edt_description);
        message.setText("راننده مسیر را طولانی کرد");
        // The same button sends while the form is shown and dials while the list is shown.
        activity.findViewById(R.id.support_tell_btn).performClick();

        TestSupport.waitFor(() -> "پیام شما با موفقیت ارسال شد و بزودی مورد بررسی قرار می گیرد"
                .equals(ShadowToast.getTextOfLatestToast()));
        // The newest sent message is the last one in Support.sent().
        Support.Message sent = Support.sent().get(Support.sent().size() - 1);
        assertEquals(customer.id, sent.customerId);
        assertEquals(topic.get("_id"), sent.topicId);
        assertEquals("راننده مسیر را طولانی کرد", sent.text);
        // A successful send empties the text box.
        assertEquals("", message.getText().toString());
    }

    @Test
    public void anEmptyMessageOfflineOrAFailedReplyIsToldAndNothingIsSent() {
        Store.Customer customer = TestSupport.signIn();
        open();
        chooseTopic(0);
        // Counts the messages first, so the test can show that none of the attempts below was
        // recorded.
        int before = Support.sent().size();
        EditText message = activity.findViewById(R.id.sp_edt_description);
        View send = activity.findViewById(R.id.support_tell_btn);

        // Text of only spaces counts as empty.
        message.setText("   ");
        send.performClick();
        assertEquals(activity.getString(R.string.err_text_is_empty), ShadowToast.getTextOfLatestToast());

        message.setText("سلام");
        online(false);
        send.performClick();
        assertEquals(activity.getString(R.string.err_internet_no_connection), ShadowToast.getTextOfLatestToast());

        online(true);
        // Changes the token on the server's record, so the app's token no longer matches and the
        // send is refused with the server error.
        customer.token = "expired";
        send.performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.err_server).equals(ShadowToast.getTextOfLatestToast()));

        // With the server down, a connection-error toast is shown instead of the server error.
        Support.setDown(true);
        send.performClick();
        TestSupport.waitFor(() -> "خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, Support.sent().size());
        // Failed sends keep the typed text, so the user can try again.
        assertEquals("سلام", message.getText().toString());
    }

    @Test
    public void callOpensTheDialerWithTheSupportPhone() {
        TestSupport.signIn();
        open();
        // Waits for the call button to show before clicking it.
        TestSupport.waitFor(() -> activity.findViewById(R.id.support_tell_btn).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.support_tell_btn).performClick();

        // ACTION_DIAL opens the dialer with the support number filled in, without placing the
        // call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Support.phone(), dial.getDataString());
    }

    @Test
    public void backLeavesTheFormThenThePage() {
        TestSupport.signIn();
        open();
        chooseTopic(0);

        // The first back leaves the form for the topic list, restores the call label and keeps the
        // activity running. The second back finishes it.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.sp_send_text_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_choose_item_layout).getVisibility());
        assertEquals("تماس با پشتیبانی", text(activity, R.id.sp_bottom_btn_txt));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void open() {
        // replaced_fragment names the page DrawerActivity shows, and support_item selects the
        // support page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("replaced_fragment", "support_item");
        // setup runs create, start and resume, so the page's first load begins here.
        activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
    }

    private void chooseTopic(int position) {
        ListView list = activity.findViewById(R.id.sp_list_view);
        // Rows arrive asynchronously, so this waits until a child exists at the position before
        // clicking it.
        TestSupport.waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_send_text_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sp_choose_item_layout).getVisibility());
    }

    private static void online(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null reports no active network. Otherwise a connected Wi-Fi network is reported.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /**
     * Reads the text of a TextView found under the given view, such as a list row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup, searched in the activity's whole view tree.
     */
    private static String text(DrawerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
