package ir.obvevio.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ir.obvevio.passenger.storage.AppPreferences;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.Server;
import server.Store;

/** Shared steps of the tests: the server stand-in, a signed-in customer, waiting on the looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Server server() {
        return Server.start();
    }

    /** A customer known to the server, stored in the app's preferences as after sign-in. */
    public static Store.Customer signIn() {
        Server server = server();
        Store.Customer customer = new Store.Customer();
        customer.id = String.valueOf(server.store.ids.incrementAndGet());
        customer.token = "token" + customer.id;
        customer.phone = "98912000" + customer.id;
        customer.name = "مسافر";
        server.store.customers.put(customer.id, customer);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setId(customer.id);
        preferences.setToken(customer.token);
        preferences.setName(customer.name);
        preferences.setPhoneNumberEnteredForCode("0912000" + customer.id);
        preferences.setRegisterState(2);
        return customer;
    }

    /** Collects from now on what the app's request callbacks throw; on a device each one ends the app. */
    public static List<Throwable> crashes() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        return crashes;
    }

    /** Runs the main looper for that long: for replies that are to change nothing. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
