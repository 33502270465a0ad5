/*
 * Tests the credit transaction list in DrawerActivity, reached from the account page, from the
 * top-up dialog on MainActivity, or opened directly. Transactions are created with
 * server.Billing.request, whose return value identifies one for markPaid. Billing.setDown makes
 * the server fail, so error handling can be seen. The list comes in pages of ten: pullUp imitates
 * a pull up at the bottom with raw touch events to ask for the next page. row scrolls a position
 * into view before reading its text.
 */
package ir.obvevio.passenger.transactions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.setting.UserInfo.ShowUserInfoFragment;
import ir.obvevio.passenger.utils.SwipeRefreshLayoutBottom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Billing;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TransactionListFragmentTest {

    @Test
    public void accountPageListsTransactionsPageByPage() {
        Store.Customer customer = TestSupport.signIn();
        String newest = null;
        // Creates twelve requests from 1,000 to 12,000. Only the last and newest is marked paid,
        // so row 0 shows success and row 1 shows failure.
        for (int i = 1; i <= 12; i++) {
            newest = Billing.request(customer.id, 1000 * i);
        }
        Billing.markPaid(newest);
        DrawerActivity drawer = drawer(new Intent().putExtra("replaced_fragment", "show_user_info"));
        drawer.findViewById(R.id.user_info_cash_transactions_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = drawer.findViewById(R.id.transactiont_recycler);
        // The first page holds ten of the twelve transactions.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("افزایش اعتبار به مبلغ 12,000 تومان", row(list, 0, R.id.row_transaction_description));
        assertEquals("موفق", row(list, 0, R.id.row_transaction_wallet_state));
        assertEquals("نا موفق", row(list, 1, R.id.row_transaction_wallet_state));

        // A failed page stops the spinner; the next pull asks for the same page again.
        SwipeRefreshLayoutBottom pull = drawer.findViewById(R.id.ft_swipe_bottom_transaction);
        // setDown is reset in finally, so a failing wait cannot leave the server down for the rest
        // of the run.
        Billing.setDown(true);
        try {
            pullUp(list);
            TestSupport.waitFor(() -> !pull.isRefreshing());
        } finally {
            Billing.setDown(false);
        }
        // The repeated pull brings the remaining two, twelve in all, with the oldest at 1,000
        // last.
        pullUp(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("افزایش اعتبار به مبلغ 1,000 تومان", row(list, 11, R.id.row_transaction_description));
        // A pull with nothing left to load only shows the end-of-list toast.
        pullUp(list);
        TestSupport.waitFor(() -> "دیگر تراکنشی وجود ندارد.".equals(ShadowToast.getTextOfLatestToast()));

        // Back returns to the account page that opened the list.
        drawer.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShowUserInfoFragment.class, drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    @Test
    public void topUpDialogTransactionsButtonOpensTheList() {
        Store.Customer customer = TestSupport.signIn();
        // Creates one transaction, so the list opened later can be checked to belong to this
        // customer.
        Billing.request(customer.id, 7000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add_credit_lay).performClick();
        // The top-up dialog is the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_transactions_btn).performClick();
        Intent page;
        // Other activities may have been started first, so started intents are skipped until the
        // one for DrawerActivity.
        do {
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!DrawerActivity.class.getName().equals(page.getComponent().getClassName()));
        // The started page is asked to open the transaction list.
        assertEquals("transaction_list", page.getStringExtra("replaced_fragment"));

        // Builds that activity from the captured intent, because Robolectric only records the
        // start.
        RecyclerView list = drawer(page).findViewById(R.id.transactiont_recycler);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("افزایش اعتبار به مبلغ 7,000 تومان", row(list, 0, R.id.row_transaction_description));
    }

    @Test
    public void offlineOrServerErrorLeavesTheRetryLayout() {
        Store.Customer customer = TestSupport.signIn();
        Billing.request(customer.id, 3000);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network, so it can be restored after going offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DrawerActivity drawer = drawer(new Intent().putExtra("replaced_fragment", "transaction_list"));
        View retry = drawer.findViewById(R.id.relative_network);
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        Billing.setDown(true);
        try {
            retry.performClick();
            // The retry layout hides as soon as it is tapped, then shows again when the failing
            // request ends.
            assertEquals(View.GONE, retry.getVisibility());
            TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            Billing.setDown(false);
        }
        retry.performClick();
        RecyclerView list = drawer.findViewById(R.id.transactiont_recycler);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Points the given intent at DrawerActivity, so callers only need to supply the extras.
     */
    private static DrawerActivity drawer(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), DrawerActivity.class);
        return Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
    }

    private static String row(RecyclerView list, int position, int id) {
        // Scrolls and idles first so the row is laid out, since findViewHolderForAdapterPosition
        // only finds rows that are on screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Drags the list up from its bottom end, as a user asks for the next page. */
    private static void pullUp(RecyclerView list) {
        // Scrolls to the last item so the list sits at its bottom end, where a pull up asks for
        // more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The touches go to the list's parent, the bottom swipe layout that detects the pull.
        View layout = (View) list.getParent();
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Starts 10 px above the bottom edge and drags up 300 px in two moves over 150 ms.
        float bottom = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, bottom - 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, bottom - 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, bottom - 300, 0));
    }
}
