/*
 * Tests that KcmService turns socket events from the test server into notifications. Setup creates
 * the service and waits until the application's socket reports connected, so events sent
 * afterwards reach it. Tests push events through Dispatch or Server.emit and read the results from
 * the NotificationManager shadow.
 */
package ir.obvevio.passenger.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import server.Dispatch;
import server.Server;
import server.Store;

/** Ride and support events on the app's socket become notifications. */
@RunWith(RobolectricTestRunner.class)
public class KcmServiceTest {

    private ShadowNotificationManager notifications;
    private ServiceController<KcmService> service;

    @Before
    public void startService() {
        TestSupport.server();
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        service = Robolectric.buildService(KcmService.class).create();
        TestSupport.waitFor(() -> ucabApplication.getInstance().getSocket().connected());
    }

    @Test
    public void rideEventNotifiesOncePerTravel() {
        Store.Travel travel = new Store.Travel();
        travel.id = "t" + TestSupport.server().store.ids.incrementAndGet();
        travel.customerId = TestSupport.signIn().id;
        TestSupport.server().store.travels.put(travel.id, travel);
        // The travel exists on the server and is saved as the current travel before any event is
        // sent.
        new AppPreferences(RuntimeEnvironment.getApplication()).setTravelId(travel.id);

        // Two cancel events for the same travel must give one notification, and a not-found event
        // a second one, in order of arrival.
        Dispatch.taxiCanceled(travel.id);
        Dispatch.taxiCanceled(travel.id);
        Dispatch.taxiNotFound(travel.id);
        // Waiting for at least two and then asserting exactly two catches a duplicate that arrived
        // together with the others.
        TestSupport.waitFor(() -> notifications.size() >= 2);

        assertEquals(2, notifications.size());
        assertEquals("سفر لغو شد", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("تاکسی یافت نشد", notifications.getAllNotifications().get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void restartedServiceNotifiesOncePerEvent() {
        // A second service instance is created after the first is destroyed. A single event must
        // still give one notification. runFor(500) leaves time for a late duplicate before
        // counting.
        service.destroy();
        Robolectric.buildService(KcmService.class).create();

        TestSupport.server().emit("taxi_arrived", "t0");
        TestSupport.waitFor(() -> notifications.size() >= 1);
        TestSupport.runFor(500);
        assertEquals(1, notifications.size());
    }

    @Test
    public void supportNotifyOpensItsLink() {
        // The payload's notify_id 7 becomes the notification id. Its url becomes the data of the
        // content intent's VIEW action.
        TestSupport.server().emit("support-notify", Server.map("notify_id", 7, "title", "پشتیبانی", "body", "پیام جدید", "url", "http://127.0.0.1:18080/news"));
        TestSupport.waitFor(() -> notifications.getNotification(7) != null);

        Notification notification = notifications.getNotification(7);
        assertEquals("پشتیبانی", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent link = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:18080/news", link.getDataString());
    }
}
