/*
 * Checks that the CallbackRegistry singleton keeps only the last listener set, so notifyComplete
 * calls just that one, and that notifying with none set throws nothing; the listener is cleared at
 * both ends because the singleton outlives the test.
 */
package ir.obvevio.passenger.callbacks;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CallbackRegistryTest {

    @Test
    public void laterListenerReplacesEarlierAndNoneIsHarmless() {
        CallbackRegistry registry = CallbackRegistry.getInstance();
        List<String> calls = new ArrayList<>();
        registry.setCompleteListener(null);
        registry.notifyComplete();

        registry.setCompleteListener(() -> calls.add("first"));
        registry.setCompleteListener(() -> calls.add("second"));
        registry.notifyComplete();

        assertEquals(1, calls.size());
        assertEquals("second", calls.get(0));
        registry.setCompleteListener(null);
    }
}
