/*
 * Opens the discount screen as a signed-in customer for place a1 with a travel cost of 20000,
 * types a code and taps send, then checks what happens for a blank code and for an unknown one.
 */
package ir.obvevio.passenger.payment.Discount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The discount code screen as the main screen opens it (an accepted code: MainScreenTest). */
@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {

    private DiscountActivity send(String code) {
        // Each test signs in through send before the screen is built.
        TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class)
                .putExtra("place_id", "a1").putExtra("travel_cost", 20000);
        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.discount_code_edittext)).setText(code);
        activity.findViewById(R.id.discount_page_send_btn).performClick();
        return activity;
    }

    @Test
    public void anEmptyCodeSendsNothing() {
        // A code of spaces only counts as empty: no dialog is ever shown and the screen stays
        // open.
        DiscountActivity activity = send("  ");

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongCodeShowsItsMessageAndStays() {
        DiscountActivity activity = send("NOSUCHCODE");

        TestSupport.waitFor(() -> "کد تخفیف نامعتبر است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A dialog was shown for the request, since a latest one exists, and it has been dismissed
        // by the time the invalid-code toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
