/*
 * Checks that the application, started under Robolectric, launches KcmService, sets its static
 * connected flag, fires the callback registry's complete listener and gets its socket connected to
 * the local test server. The latch is counted down through the singleton registry, and the
 * listener is cleared at the end so no later test calls it.
 */
package ir.obvevio.passenger.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ir.obvevio.passenger.callbacks.CallbackRegistry;
import ir.obvevio.passenger.services.KcmService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ucabApplicationTest {

    @Test
    public void startsTheServiceAndConnectsTheSocket() throws Exception {
        Server.start();
        CountDownLatch complete = new CountDownLatch(1);
        CallbackRegistry.getInstance().setCompleteListener(complete::countDown);
        ucabApplication app = ucabApplication.from(RuntimeEnvironment.getApplication());

        assertEquals(KcmService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(ucabApplication.connected);
        assertTrue(complete.await(10, TimeUnit.SECONDS));
        // Polls up to 100 times, 100 ms apart, so the socket gets about ten seconds to connect
        // before the assertion.
        for (int i = 0; i < 100 && !app.getSocket().connected(); i++) {
            Thread.sleep(100);
        }
        assertTrue(app.getSocket().connected());
        assertTrue(ucabApplication.socketConnected);
        CallbackRegistry.getInstance().setCompleteListener(null);
    }
}
