package ir.obvevio.passenger.MainPage;

import android.util.Log;

import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BusEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wires server socket events to MainActivity and sends customer actions over the socket. Outgoing
 * payloads always carry customer_id and token from the session, and each reply is passed unchanged
 * to the caller's callback.
 */
public class TravelSocketHandler {

    b.b.b.e_2 socket;
    AppPreferences session;
    MainActivity activity;

    public TravelSocketHandler(MainActivity activity,b.b.b.e_2 socket, AppPreferences session) {
        this.socket = socket;
        this.activity = activity;
        this.session = session;
    }

    public void registerListeners() {
        addListener("taxi_arrived", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                // Events for any travel other than the stored travel id are ignored. An empty args
                // array throws.
                if (session.getTravelId().equals(args[0].toString())) {
                    org.greenrobot.eventbus.c_2.a().d(new BusEvent("taxi_arrived"));
                }
            }
        });
        // Both this event and support_canceled_travel get the same handling.
        addListener("taxi_get_offline", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                activity.onTaxiOffline();
            }
        });

        addListener("support_canceled_travel", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                activity.onTaxiOffline();
            }
        });

        addListener("taxi_put_off_travel", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                if (session.getTravelId().equals(args[0].toString())) {
                    activity.onTaxiPutOff();
                }
            }
        });
        addListener("taxi_not_found", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                // No travel id check is made here; the id is passed on to the activity. Parse
                // failures are logged and the event is dropped.
                JSONObject obj = (JSONObject) args[0];
                try {
                    activity.onTaxiNotFoundFor(obj.getJSONObject("result").getString("travel_id"));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        });
        addListener("taxi_canceled_travel", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {

                activity.onTaxiCanceled();
            }
        });

        addListener("travel_finished", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                // When the state is inactive or empty, "finished" is added without a check.
                // Otherwise earlier entries are replaced by "finished" only if it is not already
                // there, so a repeated event in an active state does not show the comment again.
                if(!activity.travelState.isActive() || activity.travelState.getCount() == 0) {
                    activity.travelState.add("finished");
                    activity.showCommentIfNeeded();
                } else {
                    if(!activity.travelState.contains("finished")) {
                        activity.travelState.clear();
                        activity.travelState.add("finished");
                        activity.showCommentIfNeeded();
                    }
                }
            }
        });

        addListener("taxi_confirmed", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                Log.e("uuuu","okkkkk");
                JSONObject obj = (JSONObject) args[0];
                try {
                    JSONObject travelInfo = obj.getJSONObject("result").getJSONObject("travel_data");
                    JSONObject taxiInfo = obj.getJSONObject("result").getJSONObject("taxi_data");
                    String travelState = travelInfo.getString("state");
                    // Clearing before onEvent drops markers such as "finished" left over from an
                    // earlier travel.
                    if (activity.travelState != null) {
                        activity.travelState.clear();
                    }
                    activity.onEvent(travelState,travelInfo,taxiInfo);
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }


            }
        });
        addListener("travel_started", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                JSONObject obj = (JSONObject) args[0];
                try {
                    JSONObject travelInfo = obj.getJSONObject("result").getJSONObject("travel_data");
                    JSONObject taxiInfo = obj.getJSONObject("result").getJSONObject("taxi_data");
                    String travelState = travelInfo.getString("state");
                    // A travel already paid at start triggers a wallet refresh with action 2,
                    // which only sets the balance.
                    if (travelInfo.getBoolean("is_paid")) {
                        activity.getApiService().requestWallet(2);
                    }
                    activity.onEvent(travelState,travelInfo,taxiInfo);
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        });

        addListener("travel_is_paid", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                org.greenrobot.eventbus.c_2.a().d(new BusEvent("travel_is_paid"));
            }
        });

        addListener("taxi_tracking_activate", new b.b.c.a_2.a_3() {
            @Override
            public void a(Object... args) {
                // The tracking hint is shown only when ucabApplication.riding is false.
                if (!ucabApplication.riding) {
                    activity.alertHelper.show("در حال ردیابی تاکسی","برای ردیابی تاکسی روی نقشه کلیک کنید");
                }
            }
        });


    }

    public void sendAppOpen(final b.b.b.a_2 callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", session.getTravelId());
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException ignore) {
        }
        socket.a("customer_app_open", jsonObject, new b.b.b.a_2() {
            @Override
            public void a(Object... args) {
                callback.a(args);
            }
        });
    }

    /**
     * The value passed as cancelType is sent under the travel_id key, not the session travel id.
     */
    public void sendCancelTravel(String cancelType,final b.b.b.a_2 callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", cancelType);
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.a("customer_cancel_travel", jsonObject, new b.b.b.a_2() {
            @Override
            public void a(Object... args) {
                callback.a(args);
            }
        });

    }

    /**
     * The listener is passed on only when socket.c(event) holds fewer than two entries. Otherwise
     * it is dropped without notice, so repeated registerListeners calls stop adding at that count.
     */
    public void addListener(String event, b.b.c.a_2.a_3 listener){
        if (socket.c(event).size()<2)
            socket.a(event, listener);
    }

    /**
     * Uses the travel id stored in the session. A JSONException here is ignored and the payload is
     * sent as built so far.
     */
    public void sendPayCost(final b.b.b.a_2 callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", session.getTravelId());
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException ignore) {
        }
        socket.a("customer_pay_cost",jsonObject, new b.b.b.a_2() {
            @Override
            public void a(Object... args) {
                callback.a(args);
            }
        });
    }

    public void sendTrackTaxi(final b.b.b.a_2 callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", session.getTravelId());
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException ignore) {
        }

        socket.a("track_taxi",jsonObject, new b.b.b.a_2
                () {
            @Override
            public void a(Object... args) {
                callback.a(args);
            }
        });
    }

    /**
     * Uses the session travel id, unlike the confirmation in saveTravel, which uses the id from
     * the HTTP reply.
     */
    public void sendConfirmTravel(final b.b.b.a_2 callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("travel_id", session.getTravelId());
            jsonObject.put("customer_id", session.getId());
            jsonObject.put("token", session.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.a("customer_confirm_travel", jsonObject,new b.b.b.a_2() {
            @Override
            public void a(Object... args) {
                callback.a(args);
            }
        });
    }

}
