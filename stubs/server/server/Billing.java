/*
 * Stand-in server, billing part: a plain stand-in for the wallet and the bank. The balance is kept
 * per customer.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A payment request records a pending transaction and names a bank page on this stand-in. The bank
 * never takes money by itself: a transaction counts as paid only after a test calls markPaid, which
 * adds its amount to the customer's balance. Until then verification answers unpaid, and the
 * transactions list shows it as not paid.
 */
public class Billing {

    /** The least amount the bank accepts, as the app's own minimum message says (Toman). */
    static final int MINIMUM = 1000;

    private static Server server;
    private static final Map<String, Transaction> transactions = Collections.synchronizedMap(new LinkedHashMap<>());
    private static volatile boolean down;

    static class Transaction {
        String id;
        String customerId;
        int amount;
        Date time = new Date();
        /** Set by markPaid: the bank has taken the money and the amount is in the balance. */
        boolean paid;
    }

    static void register(Server server) {
        Billing.server = server;
        server.route("/customer/wallet", form -> {
            if (down) {
                return null;
            }
            Store.Customer customer = server.store.customer(form);
            return customer == null ? Server.map("result", false)
                    : Server.map("result", true, "wallet_data", Server.map("money", customer.wallet));
        });
        server.route("/customer/paymentrequest", form -> {
            if (down) {
                return null;
            }
            Store.Customer customer = server.store.customer(form);
            int amount = number(form.get("amount"), 0);
            if (customer == null || amount < MINIMUM) {
                return Server.map("result", false);
            }
            String id = request(customer.id, amount);
            return Server.map("result", true, "transaction_id", id, "payment_result", bankPage(id));
        });
        server.route("/bank/pay", form -> {
            Transaction transaction = transactions.get(form.get("transaction_id"));
            if (transaction == null) {
                return null;
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>درگاه بانک</title></head>"
                    + "<body dir=\"rtl\"><h1>درگاه بانک (نمونه)</h1><p>تراکنش " + transaction.id + "، مبلغ "
                    + transaction.amount + " تومان</p><p>" + (transaction.paid ? "پرداخت شده" : "در انتظار پرداخت")
                    + "</p></body></html>";
            return html.getBytes(StandardCharsets.UTF_8);
        });
        server.route("/customer/paymentverification", form -> {
            if (down) {
                return null;
            }
            Store.Customer customer = server.store.customer(form);
            Transaction transaction = transactions.get(form.get("transaction_id"));
            if (customer == null || transaction == null || !transaction.customerId.equals(customer.id)) {
                return Server.map("result", false);
            }
            return Server.map("result", transaction.paid, "wallet_data", Server.map("money", customer.wallet));
        });
        server.route("/customer/transactions", form -> {
            if (down) {
                return null;
            }
            Store.Customer customer = server.store.customer(form);
            List<Map<String, Object>> page = new ArrayList<>();
            if (customer == null) {
                return Server.map("result", false, "transactions", page);
            }
            List<Transaction> own = new ArrayList<>();
            synchronized (transactions) {
                for (Transaction transaction : transactions.values()) {
                    if (transaction.customerId.equals(customer.id)) {
                        own.add(0, transaction);
                    }
                }
            }
            int perPage = Math.max(1, number(form.get("per_page"), 10));
            int from = (Math.max(1, number(form.get("page"), 1)) - 1) * perPage;
            for (int i = from; i < own.size() && i < from + perPage; i++) {
                Transaction transaction = own.get(i);
                page.add(Server.map(
                        "time", new SimpleDateFormat("HH:mm").format(transaction.time),
                        "readable_date", new SimpleDateFormat("yyyy/MM/dd").format(transaction.time),
                        "amount", String.valueOf(transaction.amount),
                        "is_paid", transaction.paid));
            }
            return Server.map("result", true, "transactions", page);
        });
    }

    /** Records a pending payment of amount for the customer, as a payment request does; gives its id. */
    public static String request(String customerId, int amount) {
        Transaction transaction = new Transaction();
        transaction.id = String.valueOf(server.store.ids.incrementAndGet());
        transaction.customerId = customerId;
        transaction.amount = amount;
        transactions.put(transaction.id, transaction);
        return transaction.id;
    }

    /** The bank has taken the money of that transaction: the balance grows by its amount once. */
    public static void markPaid(String transactionId) {
        Transaction transaction = transactions.get(transactionId);
        Store.Customer customer = server.store.customers.get(transaction.customerId);
        synchronized (customer) {
            if (!transaction.paid) {
                transaction.paid = true;
                customer.wallet += transaction.amount;
            }
        }
    }

    /** While down, the billing routes answer with a server error (HTTP 500). */
    public static void setDown(boolean down) {
        Billing.down = down;
    }

    /** The address of the bank page of that transaction on this stand-in. */
    public static String bankPage(String transactionId) {
        return "http://127.0.0.1:" + Server.PORT + "/bank/pay?transaction_id=" + transactionId;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
