/*
 * Checks Intro's choice at launch: without a stored token it shows the initial fragment with login
 * and register buttons and starts nothing, and with a token it starts MainActivity and finishes
 * itself.
 */
package ir.obvevio.passenger.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.storage.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void withoutTokenShowsTheFirstPage() {
        // setup() runs create, start and resume, so the choice has been made by the time get()
        // returns.
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();

        assertNotNull(intro.getSupportFragmentManager().findFragmentByTag("initial_app_fragment"));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.intro_login_btn).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.intro_register_btn).getVisibility());
        // The application's started-activity queue is empty, so Intro opened no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withTokenOpensTheMainScreenAndFinishes() {
        // Storing a token before the activity is built is what sends Intro straight to the main
        // screen during setup.
        new AppPreferences(RuntimeEnvironment.getApplication()).setToken("token");

        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
