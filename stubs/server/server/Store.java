/*
 * Stand-in server's memory: what the app has sent, kept while the server runs.
 */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    public final AtomicInteger ids = new AtomicInteger(100);

    /** Customers by id. */
    public final Map<String, Customer> customers = new ConcurrentHashMap<>();

    /** Saved travels by id, in the order they were saved. */
    public final Map<String, Travel> travels = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());

    /** App update answer: no_update, normal_update, force_update, deprecated or not_active. */
    public volatile String update = "no_update";

    public static class Customer {
        public String id;
        public String token;
        public String phone;
        public String name = "";
        public String email = "";
        public int wallet;
        public String inviteCode = "";
        public String avatar = "";
    }

    /** A saved travel: the fields the app sent, and its state. */
    public static class Travel {
        public String id;
        public String customerId;
        public volatile String state = "customer_confirmed";
        public final Map<String, String> fields = new ConcurrentHashMap<>();
    }

    /** The customer with that id and token, or null. */
    public Customer customer(Map<String, String> form) {
        Customer customer = customers.get(String.valueOf(form.get("customer_id")));
        return customer != null && customer.token.equals(form.get("token")) ? customer : null;
    }
}
