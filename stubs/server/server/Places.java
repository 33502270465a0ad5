/*
 * Stand-in server, places part: place names of points, place search, taxis around a point, travel price from distance and service type, discount codes.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The served city is Ahvaz: a point farther than RANGE_KM from its centre is out of range. Named
 * areas of the city give the place names, the search results and where the taxis stand. A place
 * id is an area id ("a3"), or for a point named from the map the area id with the point
 * ("a3:31.33000,48.67000").
 */
public class Places {

    static final double CENTER_LAT = 31.3203;
    static final double CENTER_LNG = 48.6692;
    static final double RANGE_KM = 25;

    /** id, name, lat, lng, and how many taxis of each service type stand there: normal, vip, lady. */
    private static final Object[][] AREAS = {
            {"a1", "کیانپارس", 31.3190, 48.6900, 4, 2, 1},
            {"a2", "امانیه", 31.3230, 48.6780, 3, 1, 1},
            {"a3", "گلستان", 31.3400, 48.6450, 3, 1, 0},
            {"a4", "زیتون کارمندی", 31.3110, 48.6690, 2, 1, 1},
            {"a5", "کوی ملت", 31.3520, 48.6700, 2, 0, 1},
            {"a6", "پادادشهر", 31.2880, 48.6340, 2, 0, 0},
            {"a7", "نادری", 31.3280, 48.6830, 3, 1, 1},
            {"a8", "کوی سیاحی", 31.3000, 48.6800, 2, 0, 1},
            {"a9", "فرودگاه اهواز", 31.3375, 48.7620, 3, 2, 0},
            {"a10", "دانشگاه شهید چمران", 31.2960, 48.6570, 2, 1, 1},
    };

    private static final String[] SERVICE_TYPES = {"normal", "vip", "lady"};

    /** Toman: base fare and price per km of each service type. */
    private static final Map<String, int[]> PRICES = new ConcurrentHashMap<>();

    /** Discount codes: code -> {percent, largest amount in toman}. */
    private static final Map<String, int[]> DISCOUNTS = new ConcurrentHashMap<>();

    /** While set, the places routes answer HTTP 500 (a server error for a test). */
    public static volatile boolean down;

    static {
        PRICES.put("normal", new int[]{4000, 1500});
        PRICES.put("vip", new int[]{6000, 2500});
        PRICES.put("lady", new int[]{5000, 1800});
        DISCOUNTS.put("AHVAZ20", new int[]{20, 10000});
    }

    /** Adds (or replaces) a discount code: percent off the travel cost, at most maxAmount toman. */
    public static void addDiscountCode(String code, int percent, int maxAmount) {
        DISCOUNTS.put(code, new int[]{percent, maxAmount});
    }

    /** Great-circle distance in km. */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static boolean inRange(double lat, double lng) {
        return distanceKm(CENTER_LAT, CENTER_LNG, lat, lng) <= RANGE_KM;
    }

    /** The price in toman of a travel between two points for a service type, rounded to 500. */
    public static int price(double fromLat, double fromLng, double toLat, double toLng, String serviceType) {
        int[] price = PRICES.containsKey(serviceType) ? PRICES.get(serviceType) : PRICES.get("normal");
        double cost = price[0] + price[1] * distanceKm(fromLat, fromLng, toLat, toLng);
        return (int) Math.round(cost / 500) * 500;
    }

    /** {lat, lng} of a place id, or null for an unknown one. */
    public static double[] point(String placeId) {
        if (placeId == null) {
            return null;
        }
        int at = placeId.indexOf(':');
        Object[] area = area(at < 0 ? placeId : placeId.substring(0, at));
        if (area == null) {
            return null;
        }
        if (at < 0) {
            return new double[]{(double) area[2], (double) area[3]};
        }
        String[] latLng = placeId.substring(at + 1).split(",");
        try {
            return new double[]{Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The name of a place id, or null for an unknown one. */
    public static String name(String placeId) {
        if (placeId == null) {
            return null;
        }
        Object[] area = area(placeId.contains(":") ? placeId.substring(0, placeId.indexOf(':')) : placeId);
        return area == null ? null : (String) area[1];
    }

    private static Object[] area(String id) {
        for (Object[] area : AREAS) {
            if (area[0].equals(id)) {
                return area;
            }
        }
        return null;
    }

    private static Object[] nearestArea(double lat, double lng) {
        Object[] nearest = AREAS[0];
        for (Object[] area : AREAS) {
            if (distanceKm(lat, lng, (double) area[2], (double) area[3])
                    < distanceKm(lat, lng, (double) nearest[2], (double) nearest[3])) {
                nearest = area;
            }
        }
        return nearest;
    }

    /** The taxis of a service type within 3 km of the point: each area's taxis stand in a ring around it. */
    public static List<Map<String, Object>> taxisAround(double lat, double lng, String serviceType) {
        List<Map<String, Object>> taxis = new ArrayList<>();
        int type = Arrays.asList(SERVICE_TYPES).indexOf(serviceType);
        if (type < 0 || !inRange(lat, lng)) {
            return taxis;
        }
        for (Object[] area : AREAS) {
            int count = (int) area[4 + type];
            for (int k = 0; k < count; k++) {
                double angle = 2 * Math.PI * k / count + type;
                double taxiLat = (double) area[2] + 0.004 * Math.sin(angle);
                double taxiLng = (double) area[3] + 0.004 * Math.cos(angle);
                if (distanceKm(lat, lng, taxiLat, taxiLng) <= 3) {
                    taxis.add(Server.map("_id", area[0] + "-" + serviceType + "-" + k,
                            "location_lat", taxiLat, "location_lan", taxiLng));
                }
            }
        }
        return taxis;
    }

    private static double number(Map<String, String> form, String key) {
        return Double.parseDouble(form.get(key));
    }

    private static void route(Server server, String path, Server.Route route) {
        server.route(path, form -> down ? null : route.answer(form));
    }

    static void register(Server server) {
        route(server, "/customer/getlocationplacename", form -> {
            if (server.store.customer(form) == null) {
                return Server.result(Server.map("result", false));
            }
            double lat = number(form, "lat");
            double lng = number(form, "lan");
            if (!inRange(lat, lng)) {
                return Server.result(Server.map("result", false));
            }
            Object[] area = nearestArea(lat, lng);
            return Server.result(Server.map("result", true, "place_name", area[1],
                    "place_id", area[0] + ":" + String.format(Locale.ROOT, "%.5f,%.5f", lat, lng)));
        });
        route(server, "/customer/searchplace", form -> {
            String text = form.get("text") == null ? "" : form.get("text").trim();
            if (server.store.customer(form) == null || text.isEmpty()) {
                return Server.result(Server.map("result", false));
            }
            List<Map<String, Object>> places = new ArrayList<>();
            for (Object[] area : AREAS) {
                if (((String) area[1]).contains(text)) {
                    places.add(Server.map("place_name", area[1], "loc", Arrays.asList(area[3], area[2]),
                            "_id", area[0]));
                }
            }
            return Server.result(Server.map("result", true, "places", places));
        });
        route(server, "/customer/getaroundtaxis", form -> {
            if (server.store.customer(form) == null) {
                return Server.result(Server.map("result", false));
            }
            List<Map<String, Object>> taxis = taxisAround(number(form, "lat"), number(form, "lan"), form.get("service_type"));
            return Server.result(taxis.isEmpty() ? Server.map("result", false)
                    : Server.map("result", true, "taxis_list", taxis));
        });
        route(server, "/customer/calculatetravelcost", form -> {
            if (server.store.customer(form) == null || form.get("source_lat") == null || form.get("destination_lat") == null) {
                return Server.result(Server.map("result", false));
            }
            double fromLat = number(form, "source_lat");
            double fromLng = number(form, "source_lan");
            double toLat = number(form, "destination_lat");
            double toLng = number(form, "destination_lan");
            if (!inRange(fromLat, fromLng) || !inRange(toLat, toLng)) {
                return Server.result(Server.map("result", false));
            }
            String type = form.get("service_type") == null ? "normal" : form.get("service_type");
            return Server.result(Server.map("result", true, "travel_cost", price(fromLat, fromLng, toLat, toLng, type)));
        });
        route(server, "/customer/discountverification", form -> {
            int[] discount = form.get("discount_code") == null ? null : DISCOUNTS.get(form.get("discount_code").trim());
            if (server.store.customer(form) == null || discount == null) {
                return Server.map("result", false, "discount_amount", 0);
            }
            int cost = (int) Math.round(number(form, "travel_cost"));
            return Server.map("result", true, "discount_amount", Math.min(cost * discount[0] / 100, discount[1]));
        });
    }
}
