/*
 * Exercises the wallet top-up dialog from the main screen and from the drawer's account page
 * against the test server and its Billing: the balance and amounts it shows, its input checks, the
 * bank page it opens for a pending transaction, how both hosts check that transaction on resume,
 * server failure, balance refresh and the USSD path. main() and drawer() build the hosts,
 * topUpFromAccount opens the dialog, payFromAccount drives it to a pending transaction, and
 * started() skips started activities to the one with a given action.
 */
package ir.obvevio.passenger.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Billing;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {

    private final AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void dialogShowsBalancePresetsGroupedAmountAndRideDebt() {
        // Sign-in returns the server's customer record; setting its wallet to 12000 makes main()
        // wait for that balance.
        TestSupport.signIn().wallet = 12000;
        MainActivity main = main();
        // With a 30000 ride and 12000 in the wallet, the dialog opened from the wallet row
        // proposes the 18000 shortfall, shown grouped as 18,000.
        main.setTravelCost(30000);
        ((CompoundButton) main.findViewById(R.id.request_travel_popup_choose_pay_type_btn)).setChecked(true);
        main.findViewById(R.id.request_travel_popup_wallet_lay).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("12000 تومان", text(dialog, R.id.pd_cash_txt));
        assertEquals("18,000", text(dialog, R.id.pd_cost_input));
        dialog.findViewById(R.id.pd_choose_cost_lay_two).performClick();
        assertEquals("50,000", text(dialog, R.id.pd_cost_input));
        ((EditText) dialog.findViewById(R.id.pd_cost_input)).setText("1234567890");
        // Input is capped at nine digits and regrouped: 1234567890 keeps 123456789, shown as
        // 123,456,789, and a longer entry gives the same.
        assertEquals("123,456,789", text(dialog, R.id.pd_cost_input));
        ((EditText) dialog.findViewById(R.id.pd_cost_input)).setText("123456789012345");
        assertEquals("123,456,789", text(dialog, R.id.pd_cost_input));
    }

    @Test
    public void emptyAmountAndOfflineGiveTheirMessages() {
        TestSupport.signIn();
        Dialog dialog = topUpFromAccount(drawer().get());
        dialog.findViewById(R.id.pd_ok_btn).performClick();
        assertEquals("مبلغ مورد نظر جهت افزایش اعتبار را وارد نمایید.", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.pd_cost_input)).setText("500");
        dialog.findViewById(R.id.pd_ok_btn).performClick();
        // An empty amount and one under 1,000 each give their own toast and leave the dialog open.
        assertEquals("حداقل مبلغ افزایش اعتبار 1,000 تومان می باشد!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.pd_cost_input)).setText("20000");
        // A null active network makes the OK press end in the connection-error toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        dialog.findViewById(R.id.pd_ok_btn).performClick();
        assertEquals("خطا در اتصال به اینترنت", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void okOpensTheBankPageAndKeepsThePendingTransactionInEitherHost() {
        TestSupport.signIn();
        MainActivity main = main();
        main.findViewById(R.id.add_credit_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_choose_cost_lay_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_ok_btn).performClick();
        // main's pendingRequest fills in once the server has created the transaction, and the page
        // started with ACTION_VIEW is the one Billing gives for that id.
        TestSupport.waitFor(() -> !main.pendingRequest.isEmpty());
        Uri bank = started(Intent.ACTION_VIEW).getData();
        assertEquals(Billing.bankPage(main.pendingRequest), bank.toString());

        DrawerActivity drawer = drawer().get();
        // The drawer keeps its own pending id, different from the main screen's.
        String pending = payFromAccount(drawer);
        assertEquals(Billing.bankPage(pending), started(Intent.ACTION_VIEW).getData().toString());
        assertFalse(pending.equals(main.pendingRequest));
    }

    @Test
    public void returnFromTheBankChecksThePendingTransaction() {
        Store.Customer customer = TestSupport.signIn();
        customer.wallet = 5000;
        ActivityController<DrawerActivity> controller = drawer();
        DrawerActivity drawer = controller.get();
        String pending = payFromAccount(drawer);

        // Leaving and coming back to the drawer shows a LoadingDialog while the pending
        // transaction is checked; unpaid, the wallet stays 5000 and the id is kept.
        controller.pause().stop().restart().start().resume();
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking instanceof LoadingDialog);
        TestSupport.waitFor(() -> !checking.isShowing());
        assertEquals(5000, preferences.getWallet());
        assertEquals(pending, drawer.pendingTransactionId);

        Billing.markPaid(pending);
        // Once Billing marks it paid, the next resume credits it: 5000 plus the 20000 top-up gives
        // 25000, the id is cleared, and the account page shows the new balance.
        controller.pause().resume();
        TestSupport.waitFor(() -> drawer.pendingTransactionId.isEmpty());
        assertEquals(25000, preferences.getWallet());
        assertEquals("کاربر عزیز، پرداخت شما با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
        assertEquals("25000 تومان", text(drawer, R.id.user_info_cash_credit_value_txt));

        // The main screen drops the pending id once the bank answers unpaid.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // A 30000 request that is never paid: resuming the main screen clears its id and leaves
        // the wallet at 25000.
        main.pendingRequest = Billing.request(customer.id, 30000);
        mainController.pause().resume();
        TestSupport.waitFor(() -> main.pendingRequest.isEmpty());
        assertEquals(25000, preferences.getWallet());
    }

    @Test
    public void serverErrorReplies() {
        TestSupport.signIn();
        ActivityController<DrawerActivity> controller = drawer();
        DrawerActivity drawer = controller.get();
        String pending = payFromAccount(drawer);
        // With Billing down, the resume check keeps the pending id, and a new top-up fails with
        // the server-error toast without replacing it; the finally block brings Billing back for
        // other tests.
        Billing.setDown(true);
        try {
            controller.pause().resume();
            Dialog checking = ShadowDialog.getLatestDialog();
            assertTrue(checking instanceof LoadingDialog);
            TestSupport.waitFor(() -> !checking.isShowing());
            assertEquals(pending, drawer.pendingTransactionId);

            Dialog dialog = topUpFromAccount(drawer);
            dialog.findViewById(R.id.pd_choose_cost_lay_one).performClick();
            dialog.findViewById(R.id.pd_ok_btn).performClick();
            TestSupport.waitFor(() -> "خطا در برقراری ارتباط با سرور، مجدد تلاش نمایید!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(pending, drawer.pendingTransactionId);
        } finally {
            Billing.setDown(false);
        }
    }

    @Test
    public void balanceIsRefreshedOnResumeAndOnDrawerOpen() {
        Store.Customer customer = TestSupport.signIn();
        customer.wallet = 45000;
        DrawerActivity drawer = drawer().get();
        // The account page alone brings the stored wallet to the server's 45000, which the dialog
        // then shows.
        TestSupport.waitFor(() -> preferences.getWallet() == 45000);
        assertEquals("45000 تومان", text(topUpFromAccount(drawer), R.id.pd_cash_txt));

        // main() waits for 55000; the wallet then changes to 65000, and opening the drawer from
        // the main screen fetches it again, followed by a credit-increase toast.
        customer.wallet = 55000;
        MainActivity main = main();
        customer.wallet = 65000;
        main.findViewById(R.id.drawer_icon).performClick();
        TestSupport.waitFor(() -> preferences.getWallet() == 65000);
        assertEquals("کاربر عزیز، افزایش اعتبار شما با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ussdAsksForConfirmationThenOpensTheDialer() {
        TestSupport.signIn();
        Dialog dialog = topUpFromAccount(drawer().get());
        dialog.findViewById(R.id.pd_choose_ussd_btn).performClick();
        // Choosing USSD disables the amount field; OK then asks for confirmation with a message
        // holding the stored phone number, and confirming starts ACTION_DIAL with the expected
        // code.
        assertFalse(dialog.findViewById(R.id.pd_cost_input).isEnabled());
        dialog.findViewById(R.id.pd_ok_btn).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm, R.id.confirm_dialog_message).contains(preferences.getPhoneNumberEnteredForCode()));
        confirm.findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals("tel:*788*97*00000%23", started(Intent.ACTION_DIAL).getData().toString());
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns once the wallet saved in preferences equals the server's record for the
        // signed-in id, so the main screen's balance load has finished.
        TestSupport.waitFor(() -> preferences.getWallet() == TestSupport.server().store.customers.get(preferences.getId()).wallet);
        return main;
    }

    private static ActivityController<DrawerActivity> drawer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("replaced_fragment", "show_user_info");
        // The drawer opens on the user info page, whose credit button opens the top-up dialog.
        return Robolectric.buildActivity(DrawerActivity.class, intent).setup();
    }

    private static Dialog topUpFromAccount(DrawerActivity drawer) {
        drawer.findViewById(R.id.user_info_cash_credit_btn).performClick();
        // ButterKnife's debouncing listener takes clicks again only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Tops up 20000 from the account page; gives the pending transaction once the bank page opens. */
    private static String payFromAccount(DrawerActivity drawer) {
        Dialog dialog = topUpFromAccount(drawer);
        dialog.findViewById(R.id.pd_choose_cost_lay_one).performClick();
        dialog.findViewById(R.id.pd_ok_btn).performClick();
        // The first preset is the 20000 amount; the id fills in once the server has answered.
        TestSupport.waitFor(() -> !drawer.pendingTransactionId.isEmpty());
        return drawer.pendingTransactionId;
    }

    private static Intent started(String action) {
        Intent intent;
        // Drains the started-activity queue until an intent with the wanted action, consuming the
        // ones it skips; returns null once the queue runs out.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
