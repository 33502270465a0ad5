/*
 * Stand-in server, sign-in part: a plain stand-in for an SMS sign-in service. Registering or
 * asking again makes a fresh 4-digit code for the phone and prints it, so a user can type it;
 * a test reads it with codeFor. The code's check creates or finds the customer.
 */
package server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignIn {

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String[]> pending = new ConcurrentHashMap<>();
    private static volatile boolean failNext;

    /** The code last sent to a phone as the app sends it ("98" and the number without its 0). */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The next sign-in call (register, resend or check) answers a server error (HTTP 500). */
    public static void failNextCall() {
        failNext = true;
    }

    private static boolean failing() {
        boolean fail = failNext;
        failNext = false;
        return fail;
    }

    static void register(Server server) {
        server.route("/customer/customerregister", form -> {
            if (failing()) {
                return null;
            }
            pending.put(form.get("phone_number"), new String[]{form.get("name"), form.get("email"), form.get("caller_number")});
            return Server.result(Server.map("result", send(form.get("phone_number"))));
        });
        server.route("/customer/resendcode", form -> failing() ? null : Server.result(Server.map("result", send(form.get("phone_number")))));
        server.route("/customer/codeverification", form -> {
            if (failing()) {
                return null;
            }
            String phone = form.get("phone_number");
            if (phone == null || codes.get(phone) == null || !codes.get(phone).equals(form.get("verification_code"))) {
                return Server.result(Server.map("result", false));
            }
            codes.remove(phone);
            Store.Customer customer = null;
            for (Store.Customer known : server.store.customers.values()) {
                if (phone.equals(known.phone)) {
                    customer = known;
                }
            }
            if (customer == null) {
                customer = new Store.Customer();
                customer.id = String.valueOf(server.store.ids.incrementAndGet());
                customer.phone = phone;
                customer.inviteCode = "R" + customer.id;
                server.store.customers.put(customer.id, customer);
            }
            String[] given = pending.remove(phone);
            if (given != null && given[0] != null && !given[0].isEmpty()) {
                customer.name = given[0];
                customer.email = given[1] == null ? "" : given[1];
            }
            customer.token = UUID.randomUUID().toString();
            return Server.result(Server.map("result", true, "customer_data", Server.map(
                    "_id", customer.id, "token", customer.token, "name", customer.name, "email", customer.email,
                    "address", "", "avatar", customer.avatar, "invite_code", customer.inviteCode,
                    "wallet", customer.wallet, "current_notify_id", 0)));
        });
    }

    private static boolean send(String phone) {
        if (phone == null || !phone.matches("98\\d{9,10}")) {
            return false;
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("sign-in stand-in: code for " + phone + " is " + code);
        return true;
    }
}
