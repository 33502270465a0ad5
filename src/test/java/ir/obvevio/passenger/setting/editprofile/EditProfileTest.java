/*
 * Drives the profile editing form inside DrawerActivity under Robolectric, checking it against the
 * customer record in server.Store. Each test signs a customer in, opens the account pages through
 * AccountTest.open, and then types, picks or clicks as a user would. The shared helper type fills
 * both fields and presses confirm, so every submission takes the same path. Results are checked in
 * three places: the toast shown, the record the server holds, and what AppPreferences stored on
 * the device. Replies that come back later are awaited with TestSupport.waitFor.
 */
package ir.obvevio.passenger.setting.editprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.setting.AccountTest;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BitmapHolder;
import ir.obvevio.passenger.utils.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Sets both fields before the click so the confirm handler reads the new values. It does not
     * wait for any reply, so callers either poll for the resulting toast or check a toast raised
     * before sending right after.
     */
    static void type(DrawerActivity activity, String name, String email) {
        ((EditText) activity.findViewById(R.id.ei_edt_name)).setText(name);
        ((EditText) activity.findViewById(R.id.ei_edt_email)).setText(email);
        activity.findViewById(R.id.ei_confirm_btn).performClick();
    }

    @Test
    public void fromTheAccountPageSavesNameAndEmail() {
        // signIn returns the server-side record, so later asserts can read what the server saved.
        Store.Customer customer = TestSupport.signIn();
        // Seeds a known email so the test can check that the form is prefilled from the account
        // data.
        customer.email = "old@example.com";
        // Starts on the account page rather than the edit page, so navigation through its edit
        // button is covered too.
        DrawerActivity activity = AccountTest.open("show_user_info");
        TestSupport.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ab_edit_profile_btn).performClick();
        // Runs the main-thread work queued by the click, so the edit form's views exist before
        // they are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText email = activity.findViewById(R.id.ei_edt_email);
        assertEquals("old@example.com", email.getText().toString());
        // The name field shows the name the customer was signed in with.
        assertEquals("مسافر", ((EditText) activity.findViewById(R.id.ei_edt_name)).getText().toString());

        type(activity, "سارا", "sara@example.com");
        // The server reply arrives later, and the success toast is the sign that it has been
        // handled.
        TestSupport.waitFor(() -> "تغییرات با موفقیت اعمال شد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("سارا", customer.name);
        assertEquals("sara@example.com", customer.email);
        // The new name is stored in local preferences as well as on the server.
        assertEquals("سارا", new AppPreferences(activity).getName());

        activity.onBackPressed(); // back to the account page, which loads the new name
        // After back the account page shows again and reloads. The name view is null-checked
        // because it may be absent for a while. The expected text ends in a space, which is how
        // the page renders the name.
        TestSupport.waitFor(() -> activity.findViewById(R.id.user_info_name) != null
                && "سارا ".equals(((TextView) activity.findViewById(R.id.user_info_name)).getText().toString()));
        // The action bar returns to the account page's title and shows its edit button again.
        assertEquals("حساب کاربری", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ab_edit_profile_btn).getVisibility());
    }

    @Test
    public void badEmailOrOfflineSendsNothingAndARefusalShowsTheServerError() {
        Store.Customer customer = TestSupport.signIn();
        // Opens the edit form directly instead of going through the account page.
        DrawerActivity activity = AccountTest.open("edit_info");
        TestSupport.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        // An email with no domain is refused before any request is sent. The toast can be read at
        // once because nothing is awaited.
        type(activity, "سارا", "sara@");
        assertEquals(activity.getString(R.string.err_email_is_wrong), ShadowToast.getTextOfLatestToast());
        // With no active network, the form refuses before sending.
        AccountTest.online(false);
        type(activity, "سارا", "sara@example.com");
        assertEquals(activity.getString(R.string.err_internet_no_connection), ShadowToast.getTextOfLatestToast());
        // No wait dialog means no request went out.
        assertNull(ShadowDialog.getLatestDialog()); // the wait dialog comes with every request sent
        AccountTest.online(true);

        // The server does not accept this token, so it refuses the update. An empty email passes
        // the local check, so this request is sent.
        new AppPreferences(activity).setToken("expired");
        type(activity, "سارا", "");
        TestSupport.waitFor(() -> activity.getString(R.string.err_server).equals(ShadowToast.getTextOfLatestToast()));
        // A refused update leaves the name the server holds unchanged.
        assertEquals("مسافر", customer.name);
    }

    @Test
    public void avatarIsPickedCroppedRotatedUploadedAndShown() throws Exception {
        Store.Customer customer = TestSupport.signIn();
        // Writes a blank 300 by 200 PNG to the shared Pictures folder, so the photo picker has an
        // image to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "me.png"));
        DrawerActivity activity = AccountTest.open("edit_info");
        TestSupport.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

        // Tapping the avatar starts the picker for a result. The test builds that activity itself
        // from the captured intent and feeds its result back.
        activity.findViewById(R.id.ei_avatar_uploader_layout_img).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // Takes the picker's list as the first child of its first content child, which relies on
        // that layout nesting.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Picks the written image at position 1.
        list.performItemClick(null, 1, 1); // row 0 is the camera
        // Delivers the picker's result to the edit page as if the picker had finished, which makes
        // the page start the crop screen.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent cropping = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropping).setup().get();
        crop.findViewById(R.id.crop_rotate_right).performClick();
        // Rotating right turns the 300 wide by 200 high image on its side, so the shown width
        // becomes 200.
        assertEquals(200, ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable().getIntrinsicWidth());
        crop.findViewById(R.id.crop_button).performClick();
        // The crop is handed over through BitmapHolder.image. 200 by 200 means it came out square,
        // with its side limited by the rotated width of 200.
        assertEquals(200, BitmapHolder.image.getWidth());
        assertEquals(200, BitmapHolder.image.getHeight());
        // Returning the crop result to the edit page sets off the upload.
        shadowOf(activity).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Picasso hands its results over in batches 200 ms apart, on the clock the looper keeps
        TestSupport.waitFor(() -> {
            // Each poll moves the looper clock 250 ms, more than one 200 ms batch, so each check
            // lets at least one batch be delivered.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            // The match is exact, so the double space in the text must stay.
            return "عکس  شما ارسال شد".equals(ShadowToast.getTextOfLatestToast());
        });
        // The picture path stored on the device equals the avatar path the server recorded.
        assertEquals(customer.avatar, new AppPreferences(activity).getUserPic());
        // Fetching the avatar from serverUrl shows that the uploaded file is served, not only
        // recorded.
        try (InputStream served = new URL(ucabApplication.serverUrl + "/" + customer.avatar).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }
        // A BitmapDrawable on the avatar view shows that the loaded picture was put into it.
        assertTrue(((ImageView) activity.findViewById(R.id.ei_avatar_uploader_layout_img)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
