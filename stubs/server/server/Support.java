/*
 * Stand-in server, support part: template messages, the support phone and the messages sent.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the support topics (template messages) and the support phone the app dials, and keeps
 * every message a customer sends on one of those topics. A message from an unknown customer or
 * on an unknown topic is refused ({"result": false}).
 */
public class Support {

    /** A message a customer sent to support. */
    public static class Message {
        public String customerId;
        public String topicId;
        public String text;
    }

    private static volatile String phone = "02188776655";
    private static final Map<String, Map<String, Object>> topics = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<Message> sent = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean down;

    static {
        topic("1", "گزارش مشکل در سفر", "اگر در سفر خود با مشکلی روبرو شدید آن را برای ما بنویسید.");
        topic("2", "پرداخت و کیف پول", "سوال یا مشکل خود درباره پرداخت و اعتبار را بنویسید.");
        topic("3", "پیشنهاد و انتقاد", "نظر خود را درباره خدمات ما بنویسید.");
    }

    static void register(Server server) {
        server.route("/customer/gettemplatemessages", form -> {
            if (down) {
                return null;
            }
            if (server.store.customer(form) == null) {
                return Server.map("result", false);
            }
            synchronized (topics) {
                return Server.map("result", true, "passenger_phone", phone, "messages", new ArrayList<>(topics.values()));
            }
        });
        server.route("/customer/sendmessage", form -> {
            if (down) {
                return null;
            }
            Store.Customer customer = server.store.customer(form);
            String text = form.get("explanation");
            if (customer == null || !topics.containsKey(form.get("message_id")) || text == null || text.trim().isEmpty()) {
                return Server.map("result", false);
            }
            Message message = new Message();
            message.customerId = customer.id;
            message.topicId = form.get("message_id");
            message.text = text;
            sent.add(message);
            return Server.map("result", true);
        });
    }

    /** Adds or replaces a topic. */
    public static void topic(String id, String title, String explanation) {
        topics.put(id, Server.map("_id", id, "title", title, "explanation", explanation));
    }

    /** The topics in the order the app lists them, each with _id, title and explanation. */
    public static List<Map<String, Object>> topics() {
        synchronized (topics) {
            return new ArrayList<>(topics.values());
        }
    }

    public static String phone() {
        return phone;
    }

    public static void setPhone(String phone) {
        Support.phone = phone;
    }

    /** The messages sent so far, oldest first. */
    public static List<Message> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** While down, the support routes answer with a server error (HTTP 500). */
    public static void setDown(boolean down) {
        Support.down = down;
    }
}
