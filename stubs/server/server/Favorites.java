/*
 * Stand-in server, favourites part: favourite places kept per customer.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Favorites {

    /** Per customer id, the favourite places by place id, in the order they were added. */
    private static final Map<String, Map<String, Map<String, Object>>> favorites = new ConcurrentHashMap<>();

    /** A customer's favourites as getfavplaces answers them: {place_name, loc:[lng,lat], _id}. */
    public static List<Map<String, Object>> of(String customerId) {
        Map<String, Map<String, Object>> places = favorites.get(customerId);
        if (places == null) {
            return new ArrayList<>();
        }
        synchronized (places) {
            return new ArrayList<>(places.values());
        }
    }

    /** Adds a place the places part knows to a customer's favourites; false for an unknown place. */
    public static boolean add(String customerId, String placeId) {
        Map<String, Object> place = place(placeId);
        if (place == null) {
            return false;
        }
        Map<String, Map<String, Object>> places = favorites.computeIfAbsent(customerId, id -> new LinkedHashMap<>());
        synchronized (places) {
            places.put(placeId, place);
        }
        return true;
    }

    private static boolean remove(String customerId, String placeId) {
        Map<String, Map<String, Object>> places = favorites.get(customerId);
        if (places == null) {
            return false;
        }
        synchronized (places) {
            return places.remove(placeId) != null;
        }
    }

    /** The place with that id as a favourite row, from the places part's names and points. */
    private static Map<String, Object> place(String placeId) {
        double[] point = Places.point(placeId);
        String name = Places.name(placeId);
        if (point == null || name == null) {
            return null;
        }
        return Server.map("place_name", name, "loc", Arrays.asList(point[1], point[0]), "_id", placeId);
    }

    /** Public so that a test which replaced one of these routes can put them back. */
    public static void register(Server server) {
        server.route("/customer/getfavplaces", form -> {
            Store.Customer customer = server.store.customer(form);
            return Server.result(Server.map("result", customer == null ? false : of(customer.id)));
        });
        server.route("/customer/addfavplace", form -> {
            Store.Customer customer = server.store.customer(form);
            return Server.result(Server.map("result", customer != null && add(customer.id, form.get("place_id"))));
        });
        server.route("/customer/removefavplace", form -> {
            Store.Customer customer = server.store.customer(form);
            return Server.result(Server.map("result", customer != null && remove(customer.id, form.get("place_id"))));
        });
    }
}
