/*
 * Robolectric test of the invite-code sharing page in DrawerActivity. It signs in, stores an
 * invite code, and opens the drawer on the page picked by the "replaced_fragment" extra. It then
 * checks that the code is shown and that every share button starts a plain-text send intent
 * containing it. Buttons and their expected target packages are paired by index in two parallel
 * arrays.
 */
package ir.obvevio.passenger.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.storage.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePromotionTest {

    @Test
    public void showsTheInviteCodeAndEachButtonSharesIt() {
        TestSupport.signIn();
        // The code is stored before the activity is built, so the page can read it while the
        // activity is being set up.
        new AppPreferences(RuntimeEnvironment.getApplication()).setInviteCode("R777");
        Intent intent = new Intent().putExtra("replaced_fragment", "free_travel_item");
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        assertEquals("R777", ((TextView) activity.findViewById(R.id.share_code)).getText().toString());
        assertEquals("سفر رایگان", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());

        int[] buttons = {R.id.whats_app_share_btn, R.id.telegram_share_btn, R.id.sms_share_btn, R.id.all_share_btn};
        // Must stay in the same order as buttons. A null entry means the send intent has no
        // package and is wrapped in a chooser.
        String[] apps = {"com.whatsapp", "org.telegram.messenger", "com.android.mms", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle(); // taps apart: the buttons debounce
            Intent sent = shadowOf(activity).getNextStartedActivity();
            // For the share-all button the started intent is the chooser itself. Its wrapped
            // EXTRA_INTENT is taken out so the shared assertions below check the inner send
            // intent, whose package is expected to be null.
            if (apps[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals("text/plain", sent.getType());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("کد دعوت R777 در نرم افزار"));
        }
    }
}
