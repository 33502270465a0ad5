/*
 * Checks that a boot-completed broadcast starts KcmService. The started-service record is cleared
 * and the application's started flag is reset first, so the assertion sees only what this
 * broadcast started.
 */
package ir.obvevio.passenger.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.services.KcmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    @Test
    public void bootStartsTheNotificationService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        ucabApplication.setServiceStarted(false);

        // The broadcast is delivered on the main looper, which is idled before the started service
        // is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(KcmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
