/*
 * Drives the main screen's navigation drawer and the DrawerActivity pages it opens. The first test
 * sets a wallet and a small PNG avatar for the signed-in customer on the server, then opens the
 * drawer. It draws frames until the stored wallet and the loaded avatar appear. For each of five
 * items in turn it clicks the item and expects the drawer closed and an intent naming a page key.
 * It builds DrawerActivity from that intent and checks the tagged fragment, the title and a back
 * arrow that finishes the page, then reopens the drawer for the next item. The second test opens
 * the about page directly by its key.
 */
package ir.obvevio.passenger.Drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.aboutus.AboutUsFragment;
import ir.obvevio.passenger.storage.AppPreferences;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Profile;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Draws frames for a second, as the screen would: the drawer slides while it is drawn. */
    static void settle(android.app.Activity activity) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each advance the main looper by 960 ms, about one second at 60
        // frames per second.
        for (int frame = 0; frame < 60; frame++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void drawerShowsTheCustomerAndItsItemsOpenTheirPages() throws Exception {
        Store.Customer customer = TestSupport.signIn();
        // The wallet is set on the server's customer record before the screen starts, so a stored
        // wallet of 7000 shows the screen fetched it.
        customer.wallet = 7000;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64x64 RGB image encoded as PNG; the result of Profile.setAvatar is saved as the
        // user picture, so the drawer has an avatar to load.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        new AppPreferences(RuntimeEnvironment.getApplication()).setUserPic(Profile.setAvatar(customer, png.toByteArray()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        main.findViewById(R.id.drawer_icon).performClick();
        // Each poll draws frames first so the drawer can open and the main looper can run. The
        // condition holds once the wallet reply is stored and the image view holds a bitmap.
        TestSupport.waitFor(() -> {
            settle(main);
            return new AppPreferences(main).getWallet() == 7000
                    && ((ImageView) main.findViewById(R.id.am_user_img)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        });
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        assertEquals("مسافر", ((TextView) main.findViewById(R.id.am_drawer_name)).getText().toString());
        // The phone line must show the number stored for the sign-in code step.
        assertEquals(new AppPreferences(main).getPhoneNumberEnteredForCode(), ((TextView) main.findViewById(R.id.am_user_phone)).getText().toString());

        // The two arrays are parallel: item i must open the page keyed pages[i], so reordering one
        // without the other breaks the loop.
        int[] items = {R.id.drawer_header, R.id.favorite_relative, R.id.travles_list_relative, R.id.support_relative, R.id.free_travel_relative};
        String[] pages = {"show_user_info", "favorite_list", "travel_list_item", "support_item", "free_travel_item"};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            settle(main);
            // Settling after the click gives the drawer time to close before the check.
            assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(pages[i], sent.getStringExtra("replaced_fragment"));
            // Robolectric records started intents without launching them, so the intent is
            // replayed into a fresh DrawerActivity.
            DrawerActivity page = Robolectric.buildActivity(DrawerActivity.class, sent).setup().get();
            assertNotNull(page.getSupportFragmentManager().findFragmentByTag(pages[i]));
            assertFalse(((TextView) page.findViewById(R.id.ab_title)).getText().toString().isEmpty());
            ImageView arrow = page.findViewById(R.id.ab_drawer_icon);
            // A drawer page's action-bar icon must be the forward arrow resource, and clicking it
            // must finish the page.
            assertEquals(R.drawable.ic_arrow_forward_white_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            arrow.performClick();
            assertTrue(page.isFinishing());
            // The drawer is reopened because the next item's view is clicked inside it.
            main.findViewById(R.id.drawer_icon).performClick();
            settle(main);
        }
    }

    @Test
    public void aboutPageOpensByItsKey() {
        // The about page is not in the item list above, so it is reached here through its key
        // alone.
        Intent intent = new Intent().putExtra("replaced_fragment", "aboutus_item");
        DrawerActivity page = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("aboutus_item") instanceof AboutUsFragment);
        assertEquals("درباره ما", ((TextView) page.findViewById(R.id.ab_title)).getText().toString());
        // The fragment's root view is itself the TextView, holding the about text resource.
        assertEquals(page.getString(R.string.about_us_text), ((TextView) page.getSupportFragmentManager()
                .findFragmentByTag("aboutus_item").getView()).getText().toString());
        // Back on a drawer page finishes the activity rather than leaving an empty container.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
