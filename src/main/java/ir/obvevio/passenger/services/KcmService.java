/*
 * Runs as a background Android service that connects the application's shared Socket.IO socket and
 * turns incoming travel events into notifications through AlertHelper. onCreate builds the
 * preferences and notifier, fetches and connects the socket, then attaches one listener per event
 * through the listeners emitter, which also records each one in attached. Most travel listeners
 * build a key from the travel id and the event name and compare it, ignoring case, with the notify
 * token stored in AppPreferences, so a repeated delivery of the same event for the same travel
 * shows nothing. onDestroy removes exactly the recorded listeners from the socket.
 */
package ir.obvevio.passenger.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.AlertHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class KcmService extends Service {

    ucabApplication app;
    /**
     * Null until onCreate assigns it, so the listeners emitter must not be used before that point.
     */
    private Socket socket;
    AppPreferences prefs;
    AlertHelper notifier;
    /** The listeners this service put on the shared socket, by event, taken off in onDestroy. */
    private final java.util.Map<String, Emitter.Listener> attached = new java.util.HashMap<>();
    /** Puts each listener on the socket and keeps it in attached. */
    private final Emitter listeners = new Emitter() {
        // Overriding on keeps the chained calls in onCreate going through here, because each call
        // returns this. The map holds one entry per event name, so registering a name twice would
        // leave only the later listener removable in onDestroy.
        @Override
        public Emitter on(String event, Emitter.Listener listener) {
            attached.put(event, listener);
            socket.on(event, listener);
            return this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Any attempt to bind to this service fails with this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = new AppPreferences(getApplicationContext());
        notifier = new AlertHelper(getApplicationContext());
        app = (ucabApplication) ucabApplication.appContext();

        // The socket belongs to the application object and is shared with other code; this service
        // connects it, but onDestroy only detaches listeners and does not disconnect it.
        socket = app.getSocket();
        socket.connect();

        // Travel events notify only once per travel: the stored token remembers the last one shown.
        listeners.on("taxi_canceled_travel", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // The token is a single stored string. For example, a cancel for travel 42 stores
                // "42_taxi_canceled_travel", so a second cancel for 42 is skipped. Once another
                // event such as "42_taxi_not_found" overwrites the token, a later cancel for 42
                // notifies again. The else branch covers the first use, when no token is stored
                // yet.
                if (prefs.getNotifyToken() != null) {

                    // The travel id is turned into text by string concatenation, so the key is
                    // built the same way whatever the id's type.
                    if (!prefs.getNotifyToken().equalsIgnoreCase(prefs.getTravelId() + "_" + "taxi_canceled_travel")) {
                        prefs.setNotifyToken(prefs.getTravelId() + "_" + "taxi_canceled_travel");
                        notifier.show("سفر لغو شد", "سفر از طرف راننده لغو شد");
                    }

                } else {
                    prefs.setNotifyToken(prefs.getTravelId() + "_" + "taxi_canceled_travel");
                    notifier.show("سفر لغو شد", "سفر از طرف راننده لغو شد");
                }

            }
        }).on("taxi_put_off_travel", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                if (prefs.getNotifyToken() != null) {

                    if (!prefs.getNotifyToken().equalsIgnoreCase(prefs.getTravelId() + "_" + "taxi_put_off_travel")) {
                        prefs.setNotifyToken(prefs.getTravelId() + "_" + "taxi_put_off_travel");
                        notifier.show("راننده سفر را لغو کرد", "راننده سفر را لغو کرد مجددا تلاش نمایید");
                    }

                } else {
                    prefs.setNotifyToken(prefs.getTravelId() + "_" + "taxi_put_off_travel");
                    notifier.show("راننده سفر را لغو کرد", "راننده سفر را لغو کرد مجددا تلاش نمایید");
                }
            }
        }).on("promotion_caller_gift", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // The first event argument is concatenated into the message text. There is no
                // token check, so every delivery notifies.
                notifier.show("اعتبار رایگان", "کاربر عزیز، مبلغ " + objects[0] + " اعتبار هدیه به موجودی شما افزوده شد.");

            }
        }).on("taxi_not_found", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                if (prefs.getNotifyToken() != null) {

                    if (!prefs.getNotifyToken().equalsIgnoreCase(prefs.getTravelId() + "_" + "taxi_not_found")) {
                        prefs.setNotifyToken(prefs.getTravelId() + "_" + "taxi_not_found");
                        notifier.show("تاکسی یافت نشد", "لطفا چند دقیقه دیگر مجددا تلاش نمایید");
                    }

                } else {

                    prefs.setNotifyToken(prefs.getTravelId() + "_" + "taxi_not_found");
                    notifier.show("تاکسی یافت نشد", "لطفا چند دقیقه دیگر مجددا تلاش نمایید");
                }

            }
        }).on("support_canceled_travel", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                if (prefs.getNotifyToken() != null) {

                    if (!prefs.getNotifyToken().equalsIgnoreCase(prefs.getTravelId() + "_" + "support_canceled_travel")) {
                        prefs.setNotifyToken(prefs.getTravelId() + "_" + "support_canceled_travel");
                        notifier.show("سفر لغو شد", "سفر از طرف اپراتور لغو شد");
                    }

                } else {
                    prefs.setNotifyToken(prefs.getTravelId() + "_" + "support_canceled_travel");
                    notifier.show("سفر لغو شد", "سفر از طرف اپراتور لغو شد");
                }

            }
        }).on("taxi_confirmed", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                if (prefs.getNotifyToken() != null) {

                    // This event also needs the main activity to be hidden. When it is skipped for
                    // that reason, the token is not written, so a later taxi_confirmed for the
                    // same travel can still notify after the activity is gone.
                    if (!prefs.getNotifyToken().equalsIgnoreCase(prefs.getTravelId() + "_" + "taxi_confirmed") && !prefs.isMainActivityShowing()) {
                        prefs.setNotifyToken(prefs.getTravelId() + "_" + "taxi_confirmed");
                        notifier.show("تایید سفر", "سفر شما توسط راننده تایید شد");
                    }

                } else {
                    if (!prefs.isMainActivityShowing()) {
                        prefs.setNotifyToken(prefs.getTravelId() + "_" + "taxi_confirmed");
                        notifier.show("تایید سفر", "سفر شما توسط راننده تایید شد");
                    }
                }

            }
        }).on("travel_started", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                if (prefs.getNotifyToken() != null) {

                    if (!prefs.getNotifyToken().equalsIgnoreCase(prefs.getTravelId() + "_" + "travel_started")) {
                        prefs.setNotifyToken(prefs.getTravelId() + "_" + "travel_started");
                        notifier.show("سفر شروع شد", "با آرزوی سفری خوش برای شما");
                    }

                } else {
                    prefs.setNotifyToken(prefs.getTravelId() + "_" + "travel_started");
                    notifier.show("سفر شروع شد", "با آرزوی سفری خوش برای شما");
                }

            }
        }).on("travel_finished", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                if (prefs.getNotifyToken() != null) {

                    if (!prefs.getNotifyToken().equalsIgnoreCase(prefs.getTravelId() + "_" + "travel_finished")) {
                        prefs.setNotifyToken(prefs.getTravelId() + "_" + "travel_finished");
                        notifier.show("پایان سفر", "سفر تمام شد، لطفا به سفر خود، امتیاز بدهید!");
                    }

                } else {
                    prefs.setNotifyToken(prefs.getTravelId() + "_" + "travel_finished");
                    notifier.show("پایان سفر", "سفر تمام شد، لطفا به سفر خود، امتیاز بدهید!");
                }

            }
        }).on("taxi_tracking_activate", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                // There is no token check here, so each delivery of this event shows a
                // notification.
                notifier.show("در حال ردیابی تاکسی", "برای ردیابی تاکسی روی نقشه کلیک کنید");

            }
        }).on("taxi_arrived", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                // Like taxi_tracking_activate, this event notifies on every delivery.
                notifier.show("رسیدن تاکسی", "تاکسی به محل مورد نظر شما رسید");

            }
        }).on("support-notify", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                try {

                    // The first argument must be a JSONObject. notify_id is saved before title,
                    // body and url are read, so if one of those keys is missing the id stays
                    // stored, the catch logs the error and no notification is shown.
                    prefs.setNotifyId(((JSONObject) objects[0]).getInt("notify_id"));

                    notifier.showWithLink(((JSONObject) objects[0]).getString("title"), ((JSONObject) objects[0]).getString("body"), ((JSONObject) objects[0]).getString("url"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        // The started flag is set only after every listener is attached.
        ucabApplication.setServiceStarted(true);

    }

    @Override
    public void onDestroy() {
        // Only the listeners this service added are removed, and listeners other code placed on
        // the shared socket stay attached. After this, events no longer reach this service's prefs
        // and notifier.
        for (java.util.Map.Entry<String, Emitter.Listener> entry : attached.entrySet())
            socket.off(entry.getKey(), entry.getValue());
        super.onDestroy();
    }


}
