package ir.obvevio.passenger.application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The app under Robolectric (robolectric.properties). Each test starts a new app in one process,
 * while the socket library keeps one socket per server address and EventBus one default bus for
 * the whole process: after each test the socket is closed without its listeners and forgotten, so
 * its late close can't disconnect the next test's socket, and the bus is dropped, so a delivery
 * still queued for an ended test's screen can't block the next one's. The socket's HTTP client
 * runs any number of calls to the server, so polls of closed sockets don't hold up new ones.
 */
public class TestucabApplication extends ucabApplication implements TestLifecycleApplication {

    /** The sockets' HTTP client, made once for all the tests' apps. */
    private static final okhttp3.OkHttpClient SOCKET_CLIENT;

    static {
        okhttp3.Dispatcher dispatcher = new okhttp3.Dispatcher();
        dispatcher.setMaxRequestsPerHost(1000);
        SOCKET_CLIENT = new okhttp3.OkHttpClient.Builder().dispatcher(dispatcher).build();
    }

    @Override
    public void onCreate() {
        io.socket.client.IO.setDefaultOkHttpCallFactory(SOCKET_CLIENT);
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        getSocket().off();
        getSocket().disconnect();
        socketConnected = false;
        try {
            Field managers = io.socket.client.IO.class.getDeclaredField("managers");
            managers.setAccessible(true);
            ((Map<?, ?>) managers.get(null)).clear();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
