/*
 * Stand-in server, dispatch part: a plain stand-in for the dispatch server. Stores saved travels and their states, answers the app's emits, and emits ride events built from the stored travel and a stand-in driver when a test or the run asks.
 *
 * HTTP: /customer/savetravel stores the travel (fields as sent less token, plus date and time;
 * state customer_confirmed) and answers {result:{result, travel_id}}, or false with a message
 * while the customer has a travel on; /customer/ratetravel stores the rate (fields "rate", state
 * finish_commented) and answers {result}. Paying sets fields "is_paid" to "true".
 * Socket (payload {travel_id, customer_id, token}; ack as the app reads it):
 *   customer_confirm_travel -> {result:{result}}, state customer_confirmed (searching again);
 *   customer_cancel_travel  -> true/false, state customer_canceled (not once the travel started);
 *   customer_pay_cost       -> {result}, takes cost less discount off the customer's wallet, false
 *                              when the wallet is short;
 *   customer_app_open       -> {travel_data, taxi_data} of the stored travel (state "none" if unknown);
 *   track_taxi              -> {result, taxi_location:{location_lat, location_lan, remaining_time}},
 *                              true while a taxi is on its way (taxi_confirmed).
 * Java API, for tests and the start run: each method below sets the stored travel's state and
 * emits its event to the sockets that have sent this customer's emits (to every socket if none
 * has yet): taxiConfirmed, taxiArrived, travelStarted, travelIsPaid, travelFinished, taxiNotFound,
 * taxiCanceled, taxiPutOff, supportCanceled, taxiOffline, trackingActivated. travel(id) and
 * last() give the stored travels; DRIVER holds the stand-in driver. Place names are the points'
 * coordinates and discount_amount is 0: the app sends neither names nor the discount with the travel.
 */
package server;

import com.corundumstudio.socketio.SocketIOClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class Dispatch {

    /** The stand-in driver of every travel, as taxi_data carries it. */
    public static final Map<String, Object> DRIVER = Server.map("driver_name", "رضا کریمی",
            "driver_phone_number", "9161234567", "model", "پژو ۴۰۵", "car_color", "سفید", "car_code", "۲۴ ب ۳۶۵",
            "car_code_base", 14, "rate", 4, "driver_avatar", "avatars/driver.png");

    /** States of a travel still on: a customer has one at a time. */
    private static final List<String> ACTIVE = Arrays.asList("customer_confirmed", "put_off_searching", "taxi_confirmed", "travel_started");

    private static Server server;
    private static final Map<String, Set<SocketIOClient>> sockets = new ConcurrentHashMap<>();

    static void register(Server s) {
        server = s;
        s.route("/customer/savetravel", form -> {
            Store.Customer customer = s.store.customer(form);
            if (customer == null) {
                return Server.result(Server.map("result", false, "message", "کاربر نامعتبر است"));
            }
            synchronized (s.store.travels) {
                for (Store.Travel other : s.store.travels.values()) {
                    if (other.customerId.equals(customer.id) && ACTIVE.contains(other.state)) {
                        return Server.result(Server.map("result", false, "message", "شما یک سفر در جریان دارید"));
                    }
                }
            }
            Store.Travel travel = new Store.Travel();
            travel.id = String.valueOf(s.store.ids.incrementAndGet());
            travel.customerId = customer.id;
            travel.fields.putAll(form);
            travel.fields.remove("token");
            travel.fields.put("date", new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()));
            travel.fields.put("time", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
            s.store.travels.put(travel.id, travel);
            return Server.result(Server.map("result", true, "travel_id", travel.id));
        });
        s.route("/customer/ratetravel", form -> {
            Store.Travel travel = owned(form);
            if (travel == null || form.get("rate") == null) {
                return Server.map("result", false);
            }
            travel.fields.put("rate", form.get("rate"));
            travel.state = "finish_commented";
            return Server.map("result", true);
        });
        s.socket.addEventListener("customer_confirm_travel", Map.class, (client, data, ack) -> {
            Store.Travel travel = owned(seen(client, data));
            boolean ok = travel != null && (travel.state.equals("customer_confirmed") || travel.state.equals("taxi_not_found"));
            if (ok) {
                travel.state = "customer_confirmed";
            }
            ack.sendAckData(Server.map("result", Server.map("result", ok)));
        });
        s.socket.addEventListener("customer_cancel_travel", Map.class, (client, data, ack) -> {
            Store.Travel travel = owned(seen(client, data));
            boolean ok = travel != null && !travel.state.equals("travel_started") && !travel.state.equals("finished");
            if (ok) {
                travel.state = "customer_canceled";
            }
            ack.sendAckData(ok);
        });
        s.socket.addEventListener("customer_pay_cost", Map.class, (client, data, ack) -> {
            Store.Travel travel = owned(seen(client, data));
            boolean ok = false;
            if (travel != null && !"true".equals(travel.fields.get("is_paid"))) {
                Store.Customer customer = s.store.customers.get(travel.customerId);
                synchronized (customer) {
                    int due = number(travel.fields.get("cost")) - number(travel.fields.get("discount_amount"));
                    if (customer.wallet >= due) {
                        customer.wallet -= due;
                        travel.fields.put("is_paid", "true");
                        ok = true;
                    }
                }
            }
            ack.sendAckData(Server.map("result", ok));
        });
        s.socket.addEventListener("customer_app_open", Map.class, (client, data, ack) -> {
            Store.Travel travel = owned(seen(client, data));
            if (travel == null) {
                travel = new Store.Travel();
                travel.id = String.valueOf(data.get("travel_id"));
                travel.state = "none";
            }
            ack.sendAckData(Server.map("travel_data", travelData(travel), "taxi_data", DRIVER));
        });
        s.socket.addEventListener("track_taxi", Map.class, (client, data, ack) -> {
            Store.Travel travel = owned(seen(client, data));
            boolean ok = travel != null && travel.state.equals("taxi_confirmed");
            ack.sendAckData(!ok ? Server.map("result", false) : Server.map("result", true, "taxi_location",
                    Server.map("location_lat", String.valueOf(number(travel.fields.get("source_lat")) + 0.005),
                            "location_lan", travel.fields.get("source_lan"), "remaining_time", 3)));
        });
    }

    /** The stored travel, or null. */
    public static Store.Travel travel(String id) {
        return id == null ? null : server.store.travels.get(id);
    }

    /** The travel saved last, or null. */
    public static Store.Travel last() {
        List<Store.Travel> all;
        synchronized (server.store.travels) {
            all = new ArrayList<>(server.store.travels.values());
        }
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** A driver took the travel: taxi_confirmed with the travel and the driver. */
    public static void taxiConfirmed(String travelId) {
        ride(travelId, "taxi_confirmed", "taxi_confirmed");
    }

    /** The taxi is at the pickup: taxi_arrived with the travel id. */
    public static void taxiArrived(String travelId) {
        send(travelId, "taxi_arrived", travelId);
    }

    /** The driver started the travel: travel_started with the travel and the driver. */
    public static void travelStarted(String travelId) {
        ride(travelId, "travel_started", "travel_started");
    }

    /** The travel is marked paid (e.g. the driver took cash): travel_is_paid with the travel id. */
    public static void travelIsPaid(String travelId) {
        travel(travelId).fields.put("is_paid", "true");
        send(travelId, "travel_is_paid", travelId);
    }

    /** The driver ended the travel: travel_finished with the travel id. */
    public static void travelFinished(String travelId) {
        travel(travelId).state = "finished";
        send(travelId, "travel_finished", travelId);
    }

    /** No driver took the travel: taxi_not_found with {result:{travel_id}}. */
    public static void taxiNotFound(String travelId) {
        travel(travelId).state = "taxi_not_found";
        send(travelId, "taxi_not_found", Server.result(Server.map("travel_id", travelId)));
    }

    /** The driver cancelled the travel: taxi_canceled_travel with the travel id. */
    public static void taxiCanceled(String travelId) {
        travel(travelId).state = "taxi_canceled";
        send(travelId, "taxi_canceled_travel", travelId);
    }

    /** The driver gave the travel back, the search goes on: taxi_put_off_travel with the travel id. */
    public static void taxiPutOff(String travelId) {
        travel(travelId).state = "put_off_searching";
        send(travelId, "taxi_put_off_travel", travelId);
    }

    /** Support cancelled the travel: support_canceled_travel with the travel id. */
    public static void supportCanceled(String travelId) {
        travel(travelId).state = "support_canceled";
        send(travelId, "support_canceled_travel", travelId);
    }

    /** The driver went offline, the travel ends: taxi_get_offline with the travel id. */
    public static void taxiOffline(String travelId) {
        travel(travelId).state = "taxi_canceled";
        send(travelId, "taxi_get_offline", travelId);
    }

    /** The taxi can be followed on the map: taxi_tracking_activate with the travel id. */
    public static void trackingActivated(String travelId) {
        send(travelId, "taxi_tracking_activate", travelId);
    }

    private static void ride(String travelId, String state, String event) {
        Store.Travel travel = travel(travelId);
        travel.state = state;
        send(travelId, event, Server.result(Server.map("travel_data", travelData(travel), "taxi_data", DRIVER)));
    }

    private static void send(String travelId, String event, Object data) {
        Set<SocketIOClient> known = sockets.get(travel(travelId).customerId);
        if (known == null || known.isEmpty()) {
            server.emit(event, data);
            return;
        }
        for (SocketIOClient client : known) {
            client.sendEvent(event, data);
        }
    }

    /** travel_data as the app reads it (remaning_time spelled as the app spells it). */
    private static Map<String, Object> travelData(Store.Travel travel) {
        Map<String, String> f = travel.fields;
        return Server.map("_id", travel.id, "state", travel.state, "cost", number(f.get("cost")),
                "discount_amount", number(f.get("discount_amount")), "remaning_time", 5,
                "share_link", "http://127.0.0.1:" + Server.PORT + "/travel/" + travel.id,
                "source_lat", decimal(f.get("source_lat")), "source_lan", decimal(f.get("source_lan")),
                "destination_lat", decimal(f.get("destination_lat")), "destination_lan", decimal(f.get("destination_lan")),
                "source_place", placeName(f.get("source_lat"), f.get("source_lan")),
                "destination_place", placeName(f.get("destination_lat"), f.get("destination_lan")),
                "payment_type", f.getOrDefault("payment_type", "cash"), "is_paid", "true".equals(f.get("is_paid")),
                "readable_date", f.getOrDefault("date", ""), "time", f.getOrDefault("time", ""));
    }

    /** The stored travel of the emit's travel_id when the customer id and token match it, or null. */
    private static Store.Travel owned(Map<String, String> form) {
        Store.Customer customer = server.store.customer(form);
        Store.Travel travel = travel(form.get("travel_id"));
        return customer == null || travel == null || !customer.id.equals(travel.customerId) ? null : travel;
    }

    /** Remembers the socket as the customer's, for the events of the customer's travels. */
    private static Map<String, String> seen(SocketIOClient client, Map<?, ?> data) {
        Map<String, String> form = new ConcurrentHashMap<>();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            if (entry.getValue() != null) {
                form.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Store.Customer customer = server.store.customer(form);
        if (customer != null) {
            Set<SocketIOClient> known = sockets.computeIfAbsent(customer.id, id -> new CopyOnWriteArraySet<>());
            known.removeIf(old -> !old.isChannelOpen());
            known.add(client);
        }
        return form;
    }

    /** The place name a travel's point gets: its coordinates. */
    public static String placeName(String lat, String lng) {
        return lat == null ? "" : String.format(Locale.US, "%.4f، %.4f", decimal(lat), decimal(lng));
    }

    private static double decimal(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
