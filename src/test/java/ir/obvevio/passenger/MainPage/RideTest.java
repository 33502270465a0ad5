/*
 * Follows a requested ride on the main screen from request to its end. Each test signs in, opens
 * MainActivity past its overlay, sets the pickup, drop-off and a 12000 cost directly, and presses
 * request. Dispatch then pushes events for that travel: taxi found or not found, arrived, started,
 * paid, finished, put off, or canceled. The tests wait for the search layout or the top travel
 * popup to reflect each event. Store holds the server-side wallet and travel fields the tests read
 * back, AppPreferences the travel id and state the screen keeps, and assertReset checks the screen
 * after any ending.
 */
package ir.obvevio.passenger.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ir.obvevio.passenger.Comment.CommentActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.payment.PaymentDialog;
import ir.obvevio.passenger.services.KcmService;
import ir.obvevio.passenger.storage.AppPreferences;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Billing;
import server.Dispatch;
import server.Store;

/** Requesting a ride from the main screen and following it live, against the dispatch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RideTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Store.Customer customer;
    /**
     * Built on the application context, so it reads the same stored travel id and state the screen
     * writes.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ucabApplication.setServiceStarted(false); // left set by a KcmService started here
    }

    /** The main screen of the signed-in customer, past its loading overlay. */
    private void open() {
        // setup runs the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.waitFor(() -> activity.app_start_loading_layout.getVisibility() == View.GONE);
    }

    /** Pickup, drop-off and price chosen the way the map and price replies set them; then the request button. */
    private void chooseAndRequest() {
        // The two onRequestTravel calls confirm the pickup and then the drop-off, as the chooser
        // button would. The count is set to 2 because a count of "0" keeps the pickup step. The
        // cost is set directly instead of waiting for a price reply.
        activity.setAddressText(0, "خیابان اول");
        activity.pick_up_loading_near_taxi_number_txt.setText("2");
        activity.onRequestTravel();
        activity.setAddressText(1, "خیابان دوم");
        activity.onRequestTravel();
        activity.setTravelCost(12000);
        activity.request_travel_popup_request_btn.performClick();
    }

    /** A requested travel of a customer with that wallet balance, in the taxi search. */
    private Store.Travel request(int wallet) {
        customer = TestSupport.signIn();
        // The wallet is set before open, so the screen reads this balance.
        customer.wallet = wallet;
        open();
        chooseAndRequest();
        TestSupport.waitFor(() -> activity.taxiFindLayout != null);
        // Dispatch.last is the travel most recently stored on the server, here the one just
        // requested.
        return Dispatch.last();
    }

    private Store.Travel found(int wallet) {
        Store.Travel travel = request(wallet);
        Dispatch.taxiConfirmed(travel.id);
        // The popup's state text holds a line break between its two words.
        TestSupport.waitFor(() -> activity.topTravelPopup != null && "تاکسی\nدر راه".equals(popupText(R.id.top_travel_popup_state_txt)));
        return travel;
    }

    private Store.Travel started(int wallet) {
        Store.Travel travel = found(wallet);
        Dispatch.travelStarted(travel.id);
        TestSupport.waitFor(() -> "در حال\nسفر".equals(popupText(R.id.top_travel_popup_state_txt)));
        return travel;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String popupText(int id) {
        return activity.topTravelPopup == null ? null : ((TextView) activity.topTravelPopup.findViewById(id)).getText().toString();
    }

    private void swipe(int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        // Setting progress is not a user swipe, so the stop-tracking listener is called by hand to
        // run the slider's release handling.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static LatLng point(Store.Travel travel, String end) {
        return new LatLng(Double.parseDouble(travel.fields.get(end + "_lat")), Double.parseDouble(travel.fields.get(end + "_lan")));
    }

    private void assertReset() {
        TestSupport.waitFor(() -> activity.taxiFindLayout == null && activity.topTravelPopup == null);
        assertNull(prefs.getTravelId());
        assertEquals(0, activity.addressMode);
        assertEquals(View.VISIBLE, activity.source_destination_chooser.getVisibility());
    }

    @Test
    public void requestSavesTheTravelAndShowsTheSearch() {
        Store.Travel travel = request(0);

        assertEquals(customer.id, travel.customerId);
        assertEquals("12000", travel.fields.get("cost"));
        assertEquals("wallet", travel.fields.get("payment_type"));
        assertEquals("customer_confirmed", travel.state);
        assertEquals(travel.id, prefs.getTravelId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.taxi_find_lay_find_txt).getVisibility());
        assertEquals("برای لغو سفر به سمت راست بکشید", text(R.id.taxi_find_lay_cancel_seekbar_txt));
    }

    @Test
    public void cancelWhileSearchingResetsTheScreen() {
        Store.Travel travel = request(0);

        // Cancel is swiped to 255 and retry to 0 below; these are the values each slider's release
        // acts on in these tests.
        swipe(R.id.taxi_find_lay_cancel_seekbar_btn, 255);
        // Idling lets the cancel confirmation dialog appear before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("لغو سفر", dialogText(R.id.qtd_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();

        assertReset();
        // The server records the travel as canceled by the customer.
        assertEquals("customer_canceled", travel.state);
    }

    @Test
    public void notFoundThenRetrySearchesAgain() {
        Store.Travel travel = request(0);

        // Not found shows the retry row and turns the cancel label into "back".
        Dispatch.taxiNotFound(travel.id);
        TestSupport.waitFor(() -> activity.findViewById(R.id.taxi_find_lay_notfound_txt).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.taxi_find_lay_try_seekbar_btn_lay).getVisibility());
        assertEquals("بازگشت", text(R.id.taxi_find_lay_cancel_seekbar_txt));

        swipe(R.id.taxi_find_lay_try_seekbar_btn, 0);
        TestSupport.waitFor(() -> activity.findViewById(R.id.taxi_find_lay_find_txt).getVisibility() == View.VISIBLE);
        // Retry puts the travel back to customer_confirmed on the server and hides the retry row.
        assertEquals("customer_confirmed", travel.state);
        assertEquals(View.GONE, activity.findViewById(R.id.taxi_find_lay_try_seekbar_btn_lay).getVisibility());
    }

    @Test
    public void taxiFoundShowsTheDriverAndCallsHim() {
        Store.Travel travel = found(0);

        assertNull(activity.taxiFindLayout);
        // The stored state follows the server's taxi_confirmed event.
        assertEquals("taxi_confirmed", prefs.getTravelState());
        assertEquals("رضا کریمی", popupText(R.id.top_travel_popup_driver_name));
        assertEquals("پژو ۴۰۵ سفید", popupText(R.id.top_travel_popup_driver_car_model));
        assertEquals("۲۴ ب ۳۶۵", popupText(R.id.top_travel_popup_car_code_txt));
        assertEquals("14", popupText(R.id.top_travel_popup_car_base_txt));
        // The driver's rating appears as four stars on the popup's rating bar.
        assertEquals(4, ((RatingBar) activity.topTravelPopup.findViewById(R.id.top_travel_popup_stars)).getProgress());
        assertEquals("12000 تومان", popupText(R.id.top_travel_popup_cost_txt));
        // Addresses come from Dispatch.placeName of the travel's coordinates, not from the names
        // set at request.
        assertEquals(Dispatch.placeName(travel.fields.get("source_lat"), travel.fields.get("source_lan")),
                popupText(R.id.top_travel_popup_source_address));
        assertEquals(Dispatch.placeName(travel.fields.get("destination_lat"), travel.fields.get("destination_lan")),
                popupText(R.id.top_travel_popup_destination_address));

        activity.topTravelPopup.findViewById(R.id.top_travel_popup_call_btn).performClick();
        // The call button starts a dial intent carrying the driver's number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09161234567", dial.getDataString());
    }

    @Test
    public void taxiArrivedShowsTheAlert() {
        Store.Travel travel = found(0);

        Dispatch.taxiArrived(travel.id);
        TestSupport.waitFor(() -> "تاکسینو شما رسید لطفا برای سوار شدن تشریف ببرید".equals(dialogText(R.id.qtd_message_txt)));
    }

    @Test
    public void startedTravelSharesAndIsPaidFromTheWallet() {
        Store.Travel travel = started(20000);

        activity.topTravelPopup.findViewById(R.id.top_travel_popup_inform_btn).performClick();
        // Sharing starts a chooser; the real share intent is its EXTRA_INTENT, whose text ends
        // with the travel's path.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/travel/" + travel.id));

        assertEquals("پرداخت", popupText(R.id.top_travel_popup_pay_btn_txt));
        // refused: the balance fell on the server since the app read it
        customer.wallet = 5000;
        // The refused pay leaves the label unchanged and writes no is_paid field.
        activity.topTravelPopup.findViewById(R.id.top_travel_popup_pay_btn).performClick();
        TestSupport.runFor(500);
        assertEquals("پرداخت", popupText(R.id.top_travel_popup_pay_btn_txt));
        assertNull(travel.fields.get("is_paid"));

        customer.wallet = 20000;
        activity.topTravelPopup.findViewById(R.id.top_travel_popup_pay_btn).performClick();
        TestSupport.waitFor(() -> "رسید پرداخت".equals(popupText(R.id.top_travel_popup_pay_btn_txt)));
        // 20000 - 12000 = 8000 is left after paying the ride from the wallet.
        assertEquals(8000, customer.wallet);
        assertEquals("true", travel.fields.get("is_paid"));
        // Once the ride is paid, the same button opens the receipt dialog.
        activity.topTravelPopup.findViewById(R.id.top_travel_popup_pay_btn).performClick();
        assertEquals("12000 تومان", dialogText(R.id.reciept_total_txt));

        // Once the server reports the travel paid, the pay button is hidden.
        Dispatch.travelIsPaid(travel.id);
        TestSupport.waitFor(() -> activity.topTravelPopup.findViewById(R.id.top_travel_popup_pay_btn).getVisibility() == View.GONE);
    }

    @Test
    public void payingWithoutBalanceOffersATopUp() {
        Store.Travel travel = started(5000);

        // With 5000 against a 12000 cost, the button offers a top-up. Its tap opens the payment
        // dialog and charges nothing.
        assertEquals("افزایش موجودی", popupText(R.id.top_travel_popup_pay_btn_txt));
        activity.topTravelPopup.findViewById(R.id.top_travel_popup_pay_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        assertEquals(5000, customer.wallet);
        assertNull(travel.fields.get("is_paid"));
    }

    @Test
    public void topUpDuringTheRidePaysItOnReturn() {
        Store.Travel travel = started(5000);

        // A 20000 top-up is marked paid on the server while the screen is away. Pausing and
        // resuming makes the screen pay the ride, leaving 5000 + 20000 - 12000 = 13000.
        Billing.markPaid(Billing.request(customer.id, 20000));
        controller.pause().resume();

        TestSupport.waitFor(() -> "رسید پرداخت".equals(popupText(R.id.top_travel_popup_pay_btn_txt)));
        assertEquals("true", travel.fields.get("is_paid"));
        assertEquals(13000, customer.wallet);
        assertEquals("کاربر عزیز، پرداخت شما با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
        activity.topTravelPopup.findViewById(R.id.top_travel_popup_pay_btn).performClick();
        assertEquals("12000 تومان", dialogText(R.id.reciept_total_txt));
    }

    @Test
    public void finishedTravelIsRatedAndTheScreenResets() {
        Store.Travel travel = started(0);

        Dispatch.travelFinished(travel.id);
        // peek waits for the started intent without consuming it, so the next line can take it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent summary = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CommentActivity.class.getName(), summary.getComponent().getClassName());
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, summary).setup().get();
        assertEquals("رضا کریمی", ((TextView) comment.findViewById(R.id.comment_layout_driver_name)).getText().toString());
        // The rating screen shows the cost with a thousands separator, unlike the popup.
        assertEquals("12,000 تومان", ((TextView) comment.findViewById(R.id.comment_layout_total_cost_txt)).getText().toString());

        ((RatingBar) comment.findViewById(R.id.comment_layout_ratingbar_btn)).setRating(4);
        comment.findViewById(R.id.comment_layout_send_comment_btn).performClick();
        TestSupport.waitFor(comment::isFinishing);
        assertEquals("4", travel.fields.get("rate"));
        // Result code 3 is what the main screen receives by hand below, since Robolectric does not
        // deliver it.
        assertEquals(3, shadowOf(comment).getResultCode());

        shadowOf(activity).receiveResult(summary, 3, new Intent());
        assertReset();
    }

    @Test
    public void driverPutOffSearchesAgain() {
        Store.Travel travel = found(0);

        // Put off sends the screen back to the taxi search with a notice and stores the
        // put_off_searching state.
        Dispatch.taxiPutOff(travel.id);
        TestSupport.waitFor(() -> activity.taxiFindLayout != null);
        assertNull(activity.topTravelPopup);
        assertEquals("راننده سفر را لغو کرد. در حال یافتن راننده جدید", text(R.id.taxi_find_lay_find_txt));
        assertEquals("put_off_searching", prefs.getTravelState());
    }

    @Test
    public void driverCancelResetsTheScreen() {
        Store.Travel travel = found(0);

        Dispatch.taxiCanceled(travel.id);
        assertReset();
    }

    @Test
    public void supportCancelResetsTheScreen() {
        Store.Travel travel = found(0);

        Dispatch.supportCanceled(travel.id);
        assertReset();
    }

    @Test
    public void reopeningDuringARideBringsItBack() throws Exception {
        // The service is created only in this test, so it runs across the destroy and the rebuild
        // below.
        Robolectric.buildService(KcmService.class).create();
        Store.Travel travel = found(0);
        // The first screen is destroyed, so the rebuilt one must bring back the ride from the
        // stored travel and the server.
        controller.pause().stop().destroy();

        open();
        TestSupport.waitFor(() -> "تاکسی\nدر راه".equals(popupText(R.id.top_travel_popup_state_txt)));
        assertEquals("رضا کریمی", popupText(R.id.top_travel_popup_driver_name));
        assertEquals("12000 تومان", popupText(R.id.top_travel_popup_cost_txt));
        Field field = GoogleMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        // The rebuilt map must hold exactly two markers, compared in order: the travel's pickup,
        // then its drop-off.
        List<LatLng> markers = ((Map<Marker, ?>) field.get(activity.mapManager.getGoogleMap())).keySet().stream()
                .map(Marker::getPosition).collect(Collectors.toList());
        assertEquals(Arrays.asList(point(travel, "source"), point(travel, "destination")), markers);

        Dispatch.travelFinished(travel.id);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void requestRefusedWhileAnotherRideIsOnShowsTheMessage() {
        customer = TestSupport.signIn();
        // A started travel of this customer is put straight into the server store, so the new
        // request is refused.
        Store.Travel other = new Store.Travel();
        other.id = "other" + customer.id;
        other.customerId = customer.id;
        other.state = "travel_started";
        TestSupport.server().store.travels.put(other.id, other);
        open();

        chooseAndRequest();

        TestSupport.waitFor(() -> "شما یک سفر در جریان دارید".equals(dialogText(R.id.qtd_message_txt)));
        // No travel was stored by the request: the last one is still the other, and no travel id
        // is kept.
        assertEquals(other, Dispatch.last());
        assertNull(prefs.getTravelId());
    }

    @Test
    public void refusedCancelKeepsTheSearch() {
        Store.Travel travel = request(0);
        // Moving the travel to travel_started on the server makes the cancel refused.
        travel.state = "travel_started";

        swipe(R.id.taxi_find_lay_cancel_seekbar_btn, 255);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();

        TestSupport.waitFor(() -> "خطایی رخ داده است".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the search layout and the stored travel id both remain.
        assertNotNull(activity.taxiFindLayout);
        assertEquals(travel.id, prefs.getTravelId());
    }

    @Test
    public void refusedRetryShowsTheErrorDialog() {
        Store.Travel travel = request(0);
        Dispatch.taxiNotFound(travel.id);
        TestSupport.waitFor(() -> activity.findViewById(R.id.taxi_find_lay_notfound_txt).getVisibility() == View.VISIBLE);
        // A support cancel on the server makes the retry refused, which shows the error dialog.
        travel.state = "support_canceled";

        swipe(R.id.taxi_find_lay_try_seekbar_btn, 0);
        TestSupport.waitFor(() -> "لطفا مجددا تلاش نمایید".equals(dialogText(R.id.qtd_message_txt)));
    }

    @Test
    public void requestWithoutTheSocketIsNotSent() {
        customer = TestSupport.signIn();
        open();
        // The socket is dropped after open, and the test waits until the application flag sees it.
        ucabApplication.getInstance().getSocket().disconnect();
        TestSupport.waitFor(() -> !ucabApplication.socketConnected);
        Store.Travel before = Dispatch.last();
        chooseAndRequest();

        TestSupport.waitFor(() -> "خطا در برقراری اتصال.لطفا مجددا تلاش نمایید".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was sent: the server's last travel is unchanged and no search layout appears.
        assertEquals(before, Dispatch.last());
        assertNull(activity.taxiFindLayout);
    }

    @Test
    public void cancelWithoutTheSocketIsNotSent() {
        Store.Travel travel = request(0);
        ucabApplication.getInstance().getSocket().disconnect();
        TestSupport.waitFor(() -> !ucabApplication.socketConnected);

        swipe(R.id.taxi_find_lay_cancel_seekbar_btn, 255);
        TestSupport.waitFor(() -> "لطفا از اتصال خود به اینترنت مطمئن شوید".equals(ShadowToast.getTextOfLatestToast()));
        // Without the socket the cancel is not sent, so the server state and the stored travel id
        // stay as they were.
        assertEquals("customer_confirmed", travel.state);
        assertEquals(travel.id, prefs.getTravelId());
    }
}
