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

    /** The customer with that id and token, or null. */
    public Customer customer(Map<String, String> form) {
        Customer customer = customers.get(String.valueOf(form.get("customer_id")));
        return customer != null && customer.token.equals(form.get("token")) ? customer : null;
    }
}
