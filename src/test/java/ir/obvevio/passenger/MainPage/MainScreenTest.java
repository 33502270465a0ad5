/*
 * Exercises the main screen's ride-choosing flow against a local server whose place, taxi, price
 * and discount answers come from Places and Store. The helpers build the screen for a signed-in
 * customer with location providers allowed and wait for the loading overlay to go. They move the
 * camera and wait for the address lookup, and they drag a real touch across the car-type bar.
 * addressMode tracks the step: 0 while choosing the pickup, 1 for the drop-off, 2 once both are
 * confirmed and the request popup shows. The tests cover loading, naming points, taxi counts,
 * search, favourites, price, wallet, pay type, discount, stepping back and dialogs.
 */
package ir.obvevio.passenger.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.payment.Discount.DiscountActivity;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.CustomSeekBar;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Places;
import server.Store;

/** Choosing a ride on the main screen: map, pickup, search, drop-off, price, pay type, discount, step back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Three points the server names. At the airport point the lady car type finds no taxi, which
     * one test relies on.
     */
    private static final LatLng KIANPARS = new LatLng(31.3190, 48.6900);
    private static final LatLng GOLESTAN = new LatLng(31.3400, 48.6450);
    private static final LatLng AIRPORT = new LatLng(31.3375, 48.7620);
    /**
     * Placeholder the address field shows while a name is looked up; settle waits for it to be
     * replaced.
     */
    private static final String SEARCHING = "جستجو...";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Store.Customer customer;

    @After
    public void close() {
        // Places.down is static, so it is reset after each test; otherwise a server-down case
        // would leak into the tests that follow.
        Places.down = false;
        // The controller stays null when a test fails before start, so teardown is skipped then.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The signed-in customer starts the app with GPS on. */
    private ActivityController<MainActivity> start() {
        customer = TestSupport.signIn();
        // Location providers are marked allowed in system settings so the screen finds location
        // on; the loading test expects no dialog to have been raised.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.LOCATION_PROVIDERS_ALLOWED, "gps,network");
        // The controller is built but not created, so each caller chooses how far to run the
        // lifecycle: open runs setup, while the loading test creates first.
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        return controller;
    }

    private void open() {
        start().setup();
        // Waiting for the overlay to hide keeps the other helpers from touching the map or socket
        // before loading ends.
        TestSupport.waitFor(() -> activity.app_start_loading_layout.getVisibility() == View.GONE);
    }

    /** The map dragged to a point; waits for its name and nearby taxis (pickup) or its name (drop-off). */
    private void moveTo(LatLng point) {
        // Zoom 14 is used for every move; settle then waits for the lookup that the move starts.
        activity.mapManager.moveCameraTo(point, 14);
        settle();
    }

    private void settle() {
        // Idling 400 ms of main-looper time lets the move be handled first, so the wait below is
        // not satisfied early by the name left from the previous point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The field is picked by the step: the pickup field in mode 0, the drop-off field
        // otherwise.
        TextView field = activity.addressMode == 0 ? activity.mf_source_address : activity.mf_destination_address;
        // Both conditions must hold: the name has left the placeholder and the taxi count image is
        // showing again.
        TestSupport.waitFor(() -> !field.getText().toString().equals(SEARCHING)
                && activity.pick_up_loading_near_taxi_number_img.getVisibility() == View.VISIBLE);
    }

    /** A finger dragged on the car-type bar where it is drawn, from its start to the progress. */
    private void chooseCarType(int progress) {
        CustomSeekBar bar = activity.findViewById(R.id.choose_car_dialog_seekbar);
        // Window coordinates are used because the events go to the decor view, which routes them
        // down to the bar.
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        float from = at[0] + bar.getPaddingLeft();
        // The target x lies on the track between the paddings. For a 400 px bar with 20 px
        // paddings, progress 50 gives from + 360 * 50 / 100 = from + 180.
        float to = from + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / 100f;
        View window = activity.getWindow().getDecorView();
        // All events share one down time. Ten moves at 20 ms steps carry the finger from start to
        // target, then the release comes at 220 ms at the target.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, to, y, 0));
        // The count image shows again once the taxi lookup for the new car type is done.
        TestSupport.waitFor(() -> activity.pick_up_loading_near_taxi_number_img.getVisibility() == View.VISIBLE);
    }

    /** Pickup at Kianpars, drop-off at Golestan, both confirmed: the request popup with its price. */
    private void toPrice() {
        open();
        moveTo(KIANPARS);
        // Each chooser click confirms the current step: the first fixes the pickup and moves to
        // mode 1, the second fixes the drop-off.
        activity.source_destination_chooser.performClick();
        moveTo(GOLESTAN);
        activity.source_destination_chooser.performClick();
        // The popup fills in from two separate replies: the cost must leave its "..." placeholder
        // and the wallet text must end in the currency word.
        TestSupport.waitFor(() -> !text(activity.request_travel_popup_cost_txt).equals("...")
                && text(activity.request_travel_popup_wallet_txt).endsWith("تومان"));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private boolean onMap(Marker marker) throws Exception {
        // The map API gives no way to list its markers, so the private markers field is read by
        // reflection. A marker counts as shown if it is a key there, and a null marker never does.
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return marker != null && ((Map<Marker, ?>) markers.get(activity.mapManager.getGoogleMap())).containsKey(marker);
    }

    @Test
    public void loadsBehindTheOverlayUntilSocketAndMapAreUp() {
        // Only onCreate runs here, so the overlay is checked before start and resume bring up the
        // socket and map.
        start().create();
        assertEquals(View.VISIBLE, activity.app_start_loading_layout.getVisibility());

        controller.start().resume().visible();
        TestSupport.waitFor(() -> activity.app_start_loading_layout.getVisibility() == View.GONE);

        // After the overlay goes, the socket flag is set, loadingStage reads 2 and no dialog has
        // been shown.
        assertTrue(activity.socketStarted);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, activity.loadingStage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_type_dialog).getVisibility());
    }

    @Test
    public void movingTheMapNamesThePickupAndShowsTheTaxisOfTheCarType() throws Exception {
        open();
        moveTo(KIANPARS);

        // The expected count comes from the same Places data the server answers with, so no taxi
        // number is hard-coded.
        int normal = Places.taxisAround(KIANPARS.latitude, KIANPARS.longitude, "normal").size();
        assertEquals("کیانپارس", text(activity.mf_source_address));
        assertTrue(activity.placeId.startsWith("a1:"));
        assertEquals(String.valueOf(normal), text(activity.pick_up_loading_near_taxi_number_txt));
        // The car-type dialog repeats the count, followed by a suffix word.
        assertEquals(normal + " تاکسینو موجود", text(activity.findViewById(R.id.choose_car_dialog_taxi_number_txt)));
        assertEquals(normal, activity.taxiMarkers.size());
        assertTrue(onMap(activity.taxiMarkers.get(0)));

        // Halfway along the bar selects vip; the far end selects lady in the next test.
        chooseCarType(50);

        int vip = Places.taxisAround(KIANPARS.latitude, KIANPARS.longitude, "vip").size();
        // The two counts must differ, or the marker and count checks below could pass with the
        // normal type's taxis still shown.
        assertNotEquals(normal, vip);
        assertEquals("vip", activity.carType);
        assertEquals(String.valueOf(vip), text(activity.pick_up_loading_near_taxi_number_txt));
        assertEquals(vip, activity.taxiMarkers.size());
    }

    @Test
    public void noTaxiOfTheCarTypeNearbyKeepsThePickupOpen() {
        open();
        moveTo(AIRPORT);
        // Dragging to the far end picks the lady type. With none near this point the count is "0",
        // and confirming then leaves the step at the pickup.
        chooseCarType(100);

        assertEquals("lady", activity.carType);
        assertEquals("0", text(activity.pick_up_loading_near_taxi_number_txt));
        activity.source_destination_chooser.performClick();
        assertEquals(0, activity.addressMode);
    }

    @Test
    public void aPointOutOfRangeHasNoNameAndNoTaxis() {
        open();
        // A point far outside the area the server names.
        moveTo(new LatLng(35.70, 51.40));

        // The out-of-range label replaces a name, and confirming is refused just as when no taxi
        // is near.
        assertEquals("خارج از محدوده", text(activity.mf_source_address));
        assertEquals("0", text(activity.pick_up_loading_near_taxi_number_txt));
        activity.source_destination_chooser.performClick();
        assertEquals(0, activity.addressMode);
    }

    @Test
    public void searchingAndChoosingAPlaceMovesTheMapThere() {
        open();
        // Tapping the pickup field opens the search view. Typing a name makes the server fill the
        // result list, and the wait requires exactly one match.
        activity.source_popup.performClick();
        ((TextView) activity.findViewById(R.id.search_autocomplete)).setText("گلستان");
        ListView results = activity.findViewById(R.id.search_autocomplete_listview);
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);

        // The row view built by the adapter is clicked, so the tap reaches the same handler a
        // user's tap would.
        results.getAdapter().getView(0, null, results).performClick();
        settle();

        // Once a place is chosen, the search view is removed from the layout, not only hidden.
        assertNull(activity.findViewById(R.id.search_autocomplete));
        // Tolerance of 1e-6 degrees, roughly a tenth of a metre.
        assertEquals(GOLESTAN.latitude, activity.mapManager.getCameraTarget().latitude, 1e-6);
        assertEquals(GOLESTAN.longitude, activity.mapManager.getCameraTarget().longitude, 1e-6);
        assertEquals("گلستان", text(activity.mf_source_address));
        assertTrue(activity.placeId.startsWith("a3:"));
    }

    @Test
    public void choosingAFavouriteMovesTheMapThere() {
        open();
        activity.source_popup.performClick();
        // The favourites page is started for a result with from_search set, so that it returns a
        // choice.
        activity.findViewById(R.id.serach_lay_choose_favorite_address_btn).performClick();

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DrawerActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("favorite_list", asked.intent.getStringExtra("replaced_fragment"));
        assertTrue(asked.intent.getBooleanExtra("from_search", false));
        // The reply carries the address label, the coordinates under place_lat and place_lan, and
        // the place id, with result code 4.
        shadowOf(activity).receiveResult(asked.intent, 4, new Intent().putExtra("address", "خانه")
                .putExtra("place_lat", GOLESTAN.latitude).putExtra("place_lan", GOLESTAN.longitude).putExtra("place_id", "a3"));
        settle();

        assertEquals(GOLESTAN.latitude, activity.mapManager.getCameraTarget().latitude, 1e-6);
        // The favourite's label and id are used as given: the id stays "a3", unlike the searched
        // place, whose id had a colon and more after it.
        assertEquals("خانه", text(activity.mf_source_address));
        assertEquals("a3", activity.placeId);
    }

    @Test
    public void confirmingPickupAndDropOffShowsThePriceAndTheWallet() throws Exception {
        open();
        // Set after open but before confirming, so the wallet request made for the popup reads
        // 25000.
        customer.wallet = 25000;
        moveTo(KIANPARS);
        activity.source_destination_chooser.performClick();

        assertEquals(1, activity.addressMode);
        // Confirming the pickup leaves a marker at it on the map.
        assertTrue(onMap(activity.sourceMarker));
        moveTo(GOLESTAN);
        assertEquals("گلستان", text(activity.mf_destination_address));

        activity.source_destination_chooser.performClick();
        TestSupport.waitFor(() -> !text(activity.request_travel_popup_cost_txt).equals("...")
                && text(activity.request_travel_popup_wallet_txt).endsWith("تومان"));

        assertEquals(2, activity.addressMode);
        assertTrue(onMap(activity.destinationMarker));
        assertEquals(View.VISIBLE, activity.request_travel_popup.getVisibility());
        // The cost shown must equal the server's price for the normal car type between the two
        // points.
        assertEquals(String.valueOf(Places.price(KIANPARS.latitude, KIANPARS.longitude, GOLESTAN.latitude, GOLESTAN.longitude, "normal")),
                text(activity.request_travel_popup_cost_txt));
        assertEquals("25000 تومان", text(activity.request_travel_popup_wallet_txt));

        // a balance below zero is shown, but the stored one stays the last at or above zero
        customer.wallet = -3000;
        // Back returns to the drop-off step, so confirming again asks for the wallet anew.
        activity.onBackPressed();
        activity.source_destination_chooser.performClick();
        TestSupport.waitFor(() -> text(activity.request_travel_popup_wallet_txt).equals("-3000 تومان"));
        assertEquals(25000, new AppPreferences(RuntimeEnvironment.getApplication()).getWallet());
    }

    @Test
    public void aRefusedWalletReplyLeavesTheBalanceUnknown() {
        // The crash list is taken before open, so any exception thrown by the screen's handlers
        // during the test is recorded.
        List<Throwable> crashes = TestSupport.crashes();
        open();
        moveTo(KIANPARS);
        activity.source_destination_chooser.performClick();
        moveTo(GOLESTAN);
        // The token is made stale after both points are chosen, so only the requests made at
        // confirm are refused.
        new AppPreferences(RuntimeEnvironment.getApplication()).setToken("stale");
        activity.source_destination_chooser.performClick();
        // A refusal changes nothing visible to wait on, so a fixed 500 ms span is run instead.
        TestSupport.runFor(500);

        // No balance was shown: the wallet text does not end in the currency word.
        assertFalse(text(activity.request_travel_popup_wallet_txt).endsWith("تومان"));
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void theRequestWaitsForThePrice() {
        open();
        moveTo(KIANPARS);
        activity.source_destination_chooser.performClick();
        moveTo(GOLESTAN);
        activity.source_destination_chooser.performClick();
        // The server's travel count before the clicks, used to show that the request button sent
        // nothing.
        int travels = TestSupport.server().store.travels.size();

        // Checked straight after confirming, before the price reply has been handled.
        assertEquals("...", text(activity.request_travel_popup_cost_txt));
        activity.request_travel_popup_discount_btn.performClick();
        activity.request_travel_popup_request_btn.performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(travels, TestSupport.server().store.travels.size());
    }

    @Test
    public void thePayTypeSwitchesBetweenWalletAndCash() {
        toPrice();
        // Wallet is the pay type selected by default.
        assertEquals("wallet", activity.selectedPayType);

        // Unchecking the switch selects cash and disables the wallet row.
        activity.request_travel_popup_choose_pay_type_btn.setChecked(false);
        assertEquals("cash", activity.selectedPayType);
        assertFalse(activity.request_travel_popup_wallet_lay.isEnabled());

        activity.request_travel_popup_choose_pay_type_btn.setChecked(true);
        assertEquals("wallet", activity.selectedPayType);
        assertTrue(activity.request_travel_popup_wallet_lay.isEnabled());
    }

    @Test
    public void aDiscountCodeStrikesThePriceAndShowsTheDiscountedOne() {
        toPrice();
        activity.request_travel_popup_discount_btn.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DiscountActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The discount page receives the current cost and place id as extras.
        assertEquals(activity.travelCost, asked.intent.getIntExtra("travel_cost", 0));
        assertEquals(activity.placeId, asked.intent.getStringExtra("place_id"));

        // The code is added to the server just before the discount page sends it.
        Places.addDiscountCode("HALF", 50, 100000);
        DiscountActivity discount = Robolectric.buildActivity(DiscountActivity.class, asked.intent).setup().get();
        ((TextView) discount.findViewById(R.id.discount_code_edittext)).setText("HALF");
        discount.findViewById(R.id.discount_page_send_btn).performClick();
        TestSupport.waitFor(discount::isFinishing);
        // Robolectric does not pass results between activities, so the discount page's result code
        // and intent are handed back to the main screen by hand.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(discount).getResultCode(), shadowOf(discount).getResultIntent());

        assertTrue((activity.request_travel_popup_cost_txt.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The discounted price is the cost minus half of it rounded down: for 9001 that is 9001 -
        // 4500 = 4501.
        assertEquals(String.valueOf(activity.travelCost - activity.travelCost / 2), text(activity.request_travel_popup_discounted_txt));
        assertEquals(View.VISIBLE, activity.request_travel_popup_discounted_txt.getVisibility());
        assertEquals("HALF", activity.discountCode);
    }

    @Test
    public void backAndTheDrawerIconUndoTheLastChoice() throws Exception {
        toPrice();
        Marker source = activity.sourceMarker;
        Marker destination = activity.destinationMarker;

        // Back removes the drop-off marker and the popup but keeps the pickup marker and shows the
        // chooser again.
        activity.onBackPressed();

        assertEquals(1, activity.addressMode);
        assertFalse(onMap(destination));
        assertTrue(onMap(source));
        assertEquals(View.GONE, activity.request_travel_popup.getVisibility());
        assertEquals(View.VISIBLE, activity.source_destination_chooser.getVisibility());

        activity.drawer_icon.performClick();
        // The looper is idled because the step change is checked only after pending main-thread
        // work runs.
        shadowOf(Looper.getMainLooper()).idle();

        // From the drop-off step, the drawer icon acts as one more step back, clearing the pickup
        // and restoring the pickup prompt.
        assertEquals(0, activity.addressMode);
        assertFalse(onMap(source));
        assertEquals("انتخاب مبدا", text(activity.pick_up_loading_txt));
    }

    @Test
    public void theErrorDialogClearsTheChoiceButTheNextDialogsOnTheSameWindowDoNot() {
        open();
        moveTo(KIANPARS);
        activity.source_destination_chooser.performClick();
        // The network-error dialog's OK must reset the choice to the pickup step.
        activity.dialogManager.showNetworkErrorDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.addressMode);

        moveTo(KIANPARS);
        activity.source_destination_chooser.performClick();
        // A message dialog shown later on the same screen must not reset it, so the step stays at
        // 1.
        activity.dialogManager.showMessageDialog("تاکسینو شما رسید لطفا برای سوار شدن تشریف ببرید");
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.addressMode);
    }

    @Test
    public void aCarTypeBarMadeInCodeSnapsAndReportsToo() {
        // A bar built in code, without layout attributes, laid out at 400x56.
        CustomSeekBar bar = new CustomSeekBar(RuntimeEnvironment.getApplication());
        List<Integer> reported = new ArrayList<>();
        bar.setOnSeekBarProgressChangedListener(reported::add);
        bar.layout(0, 0, 400, 56);
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 28, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 330, 28, 0));
        // A drag from x 20 to x 330 is expected to snap to 100 and to report that value once.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 330, 28, 0));

        assertEquals(100, bar.getProgress());
        assertEquals(Arrays.asList(100), reported);
    }

    @Test
    public void aServerErrorInTheSearchShowsAMessage() {
        open();
        // Places.down makes place lookups fail on the server; close resets it.
        Places.down = true;
        activity.source_popup.performClick();
        ((TextView) activity.findViewById(R.id.search_autocomplete)).setText("گلستان");

        TestSupport.waitFor(() -> "خطایی رخ داده است".equals(ShadowToast.getTextOfLatestToast()));
    }
}
