/*
 * Connects the main activity to the application's Socket.IO connection in two directions.
 * registerListeners attaches handlers for travel events the server pushes; each handler either
 * calls into MainActivity or posts a BusEvent on EventBus. The send methods emit customer actions
 * with travel_id, customer_id and token from the session, and pass the server's ack arguments
 * unchanged to a callback. addListener and the static added map take off the listener an earlier
 * handler added for the same event. Without that, a socket shared across activity instances would
 * collect one listener per activity.
 */
package ir.obvevio.passenger.MainPage;

import android.util.Log;

import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BusEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelSocketHandler {

    io.socket.client.Socket socket;
    AppPreferences session;
    MainActivity activity;
    /** The listener last added per event, by any activity's handler. */
    static java.util.Map<String, io.socket.emitter.Emitter.Listener> added = new java.util.HashMap<>();

    /**
     * Only stores its arguments. Nothing listens until registerListeners runs, and nothing is sent
     * until a send method is called.
     */
    public TravelSocketHandler(MainActivity activity,io.socket.client.Socket socket, AppPreferences session) {
        this.socket = socket;
        this.activity = activity;
        this.session = session;
    }

    /**
     * Attaches one listener per server event. taxi_arrived and taxi_put_off_travel act only when
     * args[0], as text, equals the session travel id, so pushes about another travel are ignored.
     * taxi_not_found leaves the travel id from its payload for the activity to judge. The other
     * handlers act whenever their event arrives.
     */
    public void registerListeners() {
        addListener("taxi_arrived", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (session.getTravelId().equals(args[0].toString())) {
                    // This is posted on EventBus instead of being called on the activity, so any
                    // registered BusEvent subscriber can react to it.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("taxi_arrived"));
                }
            }
        });
        addListener("taxi_get_offline", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                activity.onTaxiOffline();
            }
        });

        addListener("support_canceled_travel", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                activity.onTaxiOffline();
            }
        });

        addListener("taxi_put_off_travel", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (session.getTravelId().equals(args[0].toString())) {
                    activity.onTaxiPutOff();
                }
            }
        });
        addListener("taxi_not_found", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The payload must be a JSONObject holding result.travel_id. If that key is
                // missing, the JSONException is only printed and the activity is not called.
                JSONObject payload = (JSONObject) args[0];
                try {
                    activity.onTaxiNotFoundFor(payload.getJSONObject("result").getString("travel_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addListener("taxi_canceled_travel", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {

                activity.onTaxiCanceled();
            }
        });

        addListener("travel_finished", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // "finished" in the callback queue marks a finish that has already been handled.
                // An empty queue records it and shows the comment prompt. A non-empty queue
                // without "finished" is cleared first and then does the same. A repeated
                // travel_finished while "finished" is still queued does nothing, so the prompt is
                // not shown twice.
                if(!activity.callbackQueue.hasItems() || activity.callbackQueue.size() == 0) {
                    activity.callbackQueue.add("finished");
                    activity.showCommentIfNeeded();
                } else {
                    if(!activity.callbackQueue.contains("finished")) {
                        activity.callbackQueue.clear();
                        activity.callbackQueue.add("finished");
                        activity.showCommentIfNeeded();
                    }
                }
            }
        });

        addListener("taxi_confirmed", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("uuuu","okkkkk");
                JSONObject payload = (JSONObject) args[0];
                try {
                    JSONObject travelInfo = payload.getJSONObject("result").getJSONObject("travel_data");
                    JSONObject taxiInfo = payload.getJSONObject("result").getJSONObject("taxi_data");
                    String travelState = travelInfo.getString("state");
                    if (activity.callbackQueue != null) {
                        // Clearing the queue on confirmation removes a "finished" left by an
                        // earlier travel. The next travel_finished then takes the empty-queue
                        // branch and shows the prompt.
                        activity.callbackQueue.clear();
                    }
                    activity.onEvent(travelState,travelInfo,taxiInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        addListener("travel_started", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject payload = (JSONObject) args[0];
                try {
                    JSONObject travelInfo = payload.getJSONObject("result").getJSONObject("travel_data");
                    JSONObject taxiInfo = payload.getJSONObject("result").getJSONObject("taxi_data");
                    String travelState = travelInfo.getString("state");
                    // When is_paid is true, the shown wallet balance is refreshed through
                    // requestWallet with action 2. The state is then passed to onEvent either way.
                    if (travelInfo.getBoolean("is_paid")) {
                        activity.getMainPageRequests().requestWallet(2);
                    }
                    activity.onEvent(travelState,travelInfo,taxiInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        addListener("travel_is_paid", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("travel_is_paid"));
            }
        });

        addListener("taxi_tracking_activate", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The tracking hint is shown only when ucabApplication.activityVisible is false.
                if (!ucabApplication.activityVisible) {
                    activity.alertHelper.show("در حال ردیابی تاکسی","برای ردیابی تاکسی روی نقشه کلیک کنید");
                }
            }
        });


    }

    /**
     * Tells the server the app opened for the travel id held in the session. callback must not be
     * null, because the ack calls it unconditionally with the server's arguments. If put throws,
     * the emit still goes out with the keys set so far.
     */
    public void sendAppOpen(final io.socket.client.Ack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", session.getTravelId());
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException ignore) {
        }
        socket.emit("customer_app_open", jsonObject, new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                callback.call(args);
            }
        });
    }

    /**
     * The given travelId is sent under the travel_id key, not the session travel id.
     */
    public void sendCancelTravel(String travelId,final io.socket.client.Ack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", travelId);
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("customer_cancel_travel", jsonObject, new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                callback.call(args);
            }
        });

    }

    /**
     * The listener is passed on only when socket.listeners(event) holds fewer than two entries. Otherwise
     * it is dropped without notice. The listener an earlier (destroyed) activity added here is
     * taken off first, so the new activity's listener takes its place.
     */
    public void addListener(String event, io.socket.emitter.Emitter.Listener listener){
        // Because added is static, an entry left by an earlier activity's handler is found here,
        // and that listener is taken off this socket.
        if (added.containsKey(event))
            socket.off(event, added.get(event));
        // The map is updated before the size check, so it names this listener even when socket.on
        // is skipped below.
        added.put(event, listener);
        if (socket.listeners(event).size()<2)
            socket.on(event, listener);
    }

    /**
     * Asks the server to settle the cost of the session's travel. The ack arguments go to callback
     * as they arrive, and callback must not be null.
     */
    public void sendPayCost(final io.socket.client.Ack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", session.getTravelId());
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException ignore) {
        }
        socket.emit("customer_pay_cost",jsonObject, new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                callback.call(args);
            }
        });
    }

    /**
     * Asks the server to start tracking the taxi for the session's travel, and passes the ack
     * arguments straight to callback.
     */
    public void sendTrackTaxi(final io.socket.client.Ack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", session.getTravelId());
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException ignore) {
        }

        socket.emit("track_taxi",jsonObject, new io.socket.client.Ack
                () {
            @Override
            public void call(Object... args) {
                callback.call(args);
            }
        });
    }

    /**
     * Uses the same event and fields as the emit in MainPageRequests.saveTravel, but travel_id
     * comes from the session and the ack is left entirely to the caller.
     */
    public void sendConfirmTravel(final io.socket.client.Ack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", session.getTravelId());
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("customer_confirm_travel", jsonObject,new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                callback.call(args);
            }
        });
    }

}
