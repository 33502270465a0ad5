/*
 * Checks that the rating screen stays open when its send is refused. A signed-in customer whose
 * stored travel id matches no server travel opens the screen from a trip summary intent and
 * presses send. The test waits for the error toast, then expects the activity not to be finishing
 * and the pay type shown as its cash label.
 */
package ir.obvevio.passenger.Comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.storage.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rating screen's refused send (a travel the server does not hold); the sent rating is in RideTest. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Test
    public void refusedRatingKeepsTheScreen() {
        TestSupport.signIn();
        // The send refers to this stored travel id, so an id the server has no travel for is what
        // turns the reply into a refusal.
        new AppPreferences(RuntimeEnvironment.getApplication()).setTravelId("unknown");
        Intent summary = new Intent().putExtra("driver_name", "رضا کریمی").putExtra("cost", "9000")
                .putExtra("pay_type", "cash").putExtra("total_cost", "9000").putExtra("driver_avatar", "avatars/driver.png");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, summary).setup().get();

        comment.findViewById(R.id.comment_layout_send_comment_btn).performClick();

        // The refusal arrives after the click returns, so the test waits for the toast text
        // instead of reading it at once.
        TestSupport.waitFor(() -> "خطایی رخ داده است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
        // The "cash" extra must appear as its display label, which also shows the screen read its
        // summary extras before the failed send.
        assertEquals("پرداخت نقدی", ((android.widget.TextView) comment.findViewById(R.id.comment_layout_pay_type_txt)).getText().toString());
    }
}
