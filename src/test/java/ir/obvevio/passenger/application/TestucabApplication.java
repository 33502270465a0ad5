package ir.obvevio.passenger.application;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app under Robolectric (robolectric.properties): after each test its socket is closed, so the
 * sockets of ended tests don't hold the socket library's shared HTTP client, and without its listeners,
 * so its late disconnect doesn't clear the connected flag of the next test's socket.
 */
public class TestucabApplication extends ucabApplication implements TestLifecycleApplication {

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
    }
}
