package ir.obvevio.passenger.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void storesReadsBackAndClear2WipesAll() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setToken("t1");
        preferences.setWallet(5000);
        preferences.setWallet(-1);
        preferences.setTravelId("42");

        AppPreferences again = new AppPreferences(RuntimeEnvironment.getApplication());
        assertEquals("t1", again.getToken());
        assertEquals(5000, again.getWallet());
        assertEquals("42", again.getTravelId());

        again.clear2();
        assertNull(preferences.getToken());
        assertEquals(0, preferences.getWallet());
        assertNull(preferences.getTravelId());
    }
}
