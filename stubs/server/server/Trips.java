/*
 * Stand-in server, trips part: the customer's travel list, directions between two points and static map images.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The travel list pages through the finished travels the store holds for the customer, newest
 * first. Directions (the Google Maps web call, reached through the app's maps_api_url) answer one
 * road route along the straight line between the two points, with its encoded polyline and its
 * length; like Google, they find no route (ZERO_RESULTS) between points farther apart than any
 * road trip here ({@link #LONGEST_ROUTE_KM}) or for coordinates that are not numbers. The static
 * map answers a plain PNG of the asked size, and the photo of the dispatch's stand-in driver is a
 * plain PNG too.
 */
public class Trips {

    /** Longest road route the directions find, in km; farther points give ZERO_RESULTS. */
    static final double LONGEST_ROUTE_KM = 3000;

    private static Server server;
    private static volatile boolean down;
    private static final List<Map<String, String>> staticMaps = Collections.synchronizedList(new ArrayList<>());
    private static volatile String lastRoute;

    static void register(Server server) {
        Trips.server = server;
        server.route("/customer/travelslist", form -> {
            Store.Customer customer = server.store.customer(form);
            if (down || customer == null) {
                return null;
            }
            List<Store.Travel> own = new ArrayList<>();
            synchronized (server.store.travels) {
                for (Store.Travel travel : server.store.travels.values()) {
                    if (customer.id.equals(travel.customerId) && travel.state.startsWith("finish")) {
                        own.add(0, travel);
                    }
                }
            }
            int perPage = Math.max(1, number(form.get("per_page"), 10));
            int from = (Math.max(1, number(form.get("page"), 1)) - 1) * perPage;
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = from; i < own.size() && i < from + perPage; i++) {
                page.add(row(own.get(i)));
            }
            return Server.result(Server.map("final_travels_list", page));
        });
        server.route("/" + Dispatch.DRIVER.get("driver_avatar"), form -> png(96, 96));
        server.route("/maps/api/directions/json", form -> down ? null : directions(form));
        server.route("/maps/api/staticmap", form -> {
            staticMaps.add(form);
            String[] size = String.valueOf(form.get("size")).split("x");
            return png(Math.min(640, Math.max(1, number(size[0], 512))),
                    Math.min(640, Math.max(1, number(size.length > 1 ? size[1] : "", 256))));
        });
    }

    /**
     * Saves a finished travel of the customer in the shape a saved and finished ride leaves in the
     * store (the app's savetravel fields, its date and time, state "finished"), with place names
     * for its two points; the test may change its fields (e.g. rate, discount_amount,
     * payment_type) and its state ("finish_commented" once rated).
     */
    public static Store.Travel addFinishedTravel(String customerId, double sourceLat, double sourceLng,
                                                 double destinationLat, double destinationLng, int cost) {
        Store.Travel travel = new Store.Travel();
        travel.id = String.valueOf(server.store.ids.incrementAndGet());
        travel.customerId = customerId;
        travel.state = "finished";
        Date now = new Date();
        travel.fields.put("customer_id", customerId);
        travel.fields.put("source_lat", String.valueOf(sourceLat));
        travel.fields.put("source_lan", String.valueOf(sourceLng));
        travel.fields.put("destination_lat", String.valueOf(destinationLat));
        travel.fields.put("destination_lan", String.valueOf(destinationLng));
        travel.fields.put("cost", String.valueOf(cost));
        travel.fields.put("payment_type", "cash");
        travel.fields.put("date", new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(now));
        travel.fields.put("time", new SimpleDateFormat("HH:mm", Locale.US).format(now));
        travel.fields.put("source_place", "مبدا " + travel.id);
        travel.fields.put("destination_place", "مقصد " + travel.id);
        server.store.travels.put(travel.id, travel);
        return travel;
    }

    /** While down, the travel list and the directions answer with a server error (HTTP 500). */
    public static void setDown(boolean down) {
        Trips.down = down;
    }

    /** The query of every static map served so far, oldest first. */
    public static List<Map<String, String>> staticMaps() {
        synchronized (staticMaps) {
            return new ArrayList<>(staticMaps);
        }
    }

    /** The encoded overview polyline of the last route the directions answered. */
    public static String lastRoute() {
        return lastRoute;
    }

    /** A row of the list; the driver is the dispatch's stand-in driver unless the travel names one. */
    private static Map<String, Object> row(Store.Travel travel) {
        Map<String, String> f = travel.fields;
        return Server.map(
                "travel_code", f.getOrDefault("travel_code", travel.id),
                "state", travel.state,
                "readable_date", f.getOrDefault("readable_date", f.getOrDefault("date", "")),
                "time", f.getOrDefault("time", ""),
                "cost", number(f.get("cost"), 0),
                "discount_amount", String.valueOf(number(f.get("discount_amount"), 0)),
                "driver_name", f.getOrDefault("driver_name", String.valueOf(Dispatch.DRIVER.get("driver_name"))),
                "driver_avatar", f.getOrDefault("driver_avatar", String.valueOf(Dispatch.DRIVER.get("driver_avatar"))),
                "source_lat", f.get("source_lat"),
                "source_lan", f.get("source_lan"),
                "destination_lat", f.get("destination_lat"),
                "destination_lan", f.get("destination_lan"),
                "source_place", f.getOrDefault("source_place", f.get("source_lat") + "," + f.get("source_lan")),
                "destination_place", f.getOrDefault("destination_place", f.get("destination_lat") + "," + f.get("destination_lan")),
                "payment_type", f.getOrDefault("payment_type", "cash"),
                "travel_rate", number(f.getOrDefault("travel_rate", f.get("rate")), 0));
    }

    /** One route along the straight line, in a few steps, or none (ZERO_RESULTS / INVALID_REQUEST). */
    private static Object directions(Map<String, String> form) {
        double[] from = point(form.get("origin"));
        double[] to = point(form.get("destination"));
        if (from == null || to == null) {
            return Server.map("status", "INVALID_REQUEST", "routes", new ArrayList<>());
        }
        double km = kilometres(from, to);
        if (km > LONGEST_ROUTE_KM) {
            return Server.map("status", "ZERO_RESULTS", "routes", new ArrayList<>());
        }
        int steps = 3;
        List<double[]> all = new ArrayList<>();
        List<Object> stepList = new ArrayList<>();
        for (int s = 0; s < steps; s++) {
            List<double[]> part = new ArrayList<>();
            for (int i = 0; i <= 2; i++) {
                part.add(along(from, to, (s * 2 + i) / (steps * 2.0)));
            }
            all.addAll(s == 0 ? part : part.subList(1, part.size()));
            stepList.add(Server.map(
                    "start_location", location(part.get(0)),
                    "end_location", location(part.get(part.size() - 1)),
                    "distance", distance(km / steps),
                    "polyline", Server.map("points", encode(part))));
        }
        Map<String, Object> leg = Server.map(
                "start_location", location(from),
                "end_location", location(to),
                "distance", distance(km),
                "duration", Server.map("text", Math.round(km * 2 + 1) + " mins", "value", Math.round(km * 120 + 60)),
                "steps", stepList);
        List<Object> legs = new ArrayList<>();
        legs.add(leg);
        List<Object> routes = new ArrayList<>();
        lastRoute = encode(all);
        routes.add(Server.map("summary", "", "legs", legs, "overview_polyline", Server.map("points", lastRoute)));
        return Server.map("status", "OK", "routes", routes);
    }

    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            double[] point = {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            return Double.isNaN(point[0]) || Double.isNaN(point[1]) ? null : point;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double[] along(double[] from, double[] to, double t) {
        return new double[]{from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t};
    }

    private static Map<String, Object> location(double[] point) {
        return Server.map("lat", point[0], "lng", point[1]);
    }

    private static Map<String, Object> distance(double km) {
        return Server.map("text", String.format(Locale.US, "%.1f km", km), "value", Math.round(km * 1000));
    }

    private static double kilometres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Google's encoded polyline: each coordinate as a zigzag delta in 1e-5 degrees, 5 bits a char. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long delta, StringBuilder out) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /** A plain light map-coloured PNG of that size. */
    private static byte[] png(int width, int height) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) 0xE5;
                raw[i++] = (byte) 0xE3;
                raw[i++] = (byte) 0xDF;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            data.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.writeBytes("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1));
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", data.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
