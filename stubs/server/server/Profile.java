/*
 * Stand-in server, profile part: the customer's profile (info, update, avatar).
 */
package server;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * getinfo answers the profile the store holds for the customer (name and email in the store's
 * customer, the other fields here); updateinfo keeps every profile field the app sends; updateavatar
 * keeps the uploaded picture, serves it at a new path under /public/avatars/ and answers that path.
 * A customer_id and token the store does not know get a refusal ("result" false).
 */
public class Profile {

    private static Server server;

    /** The fields getinfo answers besides name and email, as the app sends them to updateinfo. */
    static final String[] FIELDS = {"family", "sex", "blood_group", "birthday", "emergency_phone_number", "address"};

    /** The other profile fields, per customer id. */
    private static final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();

    static void register(Server server) {
        Profile.server = server;
        server.route("/customer/getinfo", form -> {
            Store.Customer customer = server.store.customer(form);
            if (customer == null) {
                return Server.map("result", false);
            }
            Map<String, Object> info = Server.map("name", customer.name, "email", customer.email);
            Map<String, String> profile = fields(customer);
            for (String field : FIELDS) {
                info.put(field, profile.getOrDefault(field, ""));
            }
            return Server.result(info);
        });
        server.route("/customer/updateinfo", form -> {
            Store.Customer customer = server.store.customer(form);
            if (customer == null) {
                return Server.map("result", false);
            }
            customer.name = form.getOrDefault("name", customer.name);
            customer.email = form.getOrDefault("email", customer.email);
            Map<String, String> profile = fields(customer);
            for (String field : FIELDS) {
                if (form.containsKey(field)) {
                    profile.put(field, form.get(field));
                }
            }
            return Server.map("result", true);
        });
        server.route("/customer/updateavatar", form -> {
            Store.Customer customer = server.store.customer(form);
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(String.valueOf(form.get("image")));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (customer == null || image.length == 0) {
                return Server.result(Server.map("result", false));
            }
            return Server.result(Server.map("result", true, "avatar", setAvatar(customer, image)));
        });
    }

    /** The customer's profile fields besides name and email (family, emergency_phone_number, ...). */
    public static Map<String, String> fields(Store.Customer customer) {
        return profiles.computeIfAbsent(customer.id, id -> new ConcurrentHashMap<>());
    }

    /** Keeps the picture as the customer's avatar, served at the path it answers (also for tests). */
    public static String setAvatar(Store.Customer customer, byte[] image) {
        // a new path for each upload, so a cached copy of the old picture is not shown
        customer.avatar = "public/avatars/" + customer.id + "-" + server.store.ids.incrementAndGet() + ".jpg";
        server.route("/" + customer.avatar, request -> image);
        return customer.avatar;
    }
}
