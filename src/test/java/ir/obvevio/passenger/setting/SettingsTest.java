/*
 * Tests the settings page in DrawerActivity: opening profile editing and backing out, and logging
 * out from either the settings or the account page through a confirm dialog. It reuses
 * AccountTest's open and text helpers.
 */
package ir.obvevio.passenger.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.intro.Intro;
import ir.obvevio.passenger.setting.editprofile.EditProfileFragment;
import ir.obvevio.passenger.storage.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changeInfoOpensEditProfileAndBackReturns() {
        Store.Customer customer = TestSupport.signIn();
        customer.email = "sara@example.com";
        DrawerActivity activity = AccountTest.open("setting_item");
        assertEquals("تنظیمات", AccountTest.text(activity, R.id.ab_title));

        activity.findViewById(R.id.set_rel_changeinfo).performClick();
        // content_layout may not exist until the edit page's view is built, so null is checked
        // before visibility.
        TestSupport.waitFor(() -> activity.findViewById(R.id.content_layout) != null
                && activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("edit_info") instanceof EditProfileFragment);
        assertEquals("sara@example.com", ((EditText) activity.findViewById(R.id.ei_edt_email)).getText().toString());
        assertEquals("ویرایش اطلاعات", AccountTest.text(activity, R.id.ab_title));

        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit_info"));
        // The logout button being found shows the settings page is back in view.
        assertNotNull(activity.findViewById(R.id.set_logout_btn));
        assertEquals("تنظیمات", AccountTest.text(activity, R.id.ab_title));
        // Settings is the page the activity opened on, so a second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutFromSettingsOrAccountClearsDataAndOpensIntro() {
        String[] pages = {"setting_item", "show_user_info"};
        int[] buttons = {R.id.set_logout_btn, R.id.user_info_exit_btn};
        // Pages and their logout buttons are paired by index. Each pass signs in again because the
        // previous pass cleared the token.
        for (int i = 0; i < pages.length; i++) {
            TestSupport.signIn();
            // A MainActivity is kept to show that logout finishes it as well as the drawer
            // activity.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            DrawerActivity activity = AccountTest.open(pages[i]);
            // Settings has no relative_network view and is ready at once. The account page must
            // first show its loaded content.
            TestSupport.waitFor(() -> activity.findViewById(R.id.relative_network) == null
                    || activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
            activity.findViewById(buttons[i]).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.confirm_dialog_cancel).performClick();
            // Cancel only closes the dialog and leaves the token in place.
            assertTrue(!confirm.isShowing() && new AppPreferences(activity).getToken() != null);

            activity.findViewById(buttons[i]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
            assertNull(new AppPreferences(activity).getToken());
            assertTrue(main.isFinishing() && activity.isFinishing());
            // The intent started on logout is used to build Intro, which must open on its first
            // page.
            Intent next = shadowOf(activity).getNextStartedActivity();
            Intro intro = Robolectric.buildActivity(Intro.class, next).setup().get();
            assertNotNull(intro.getSupportFragmentManager().findFragmentByTag("initial_app_fragment"));
        }
    }
}
