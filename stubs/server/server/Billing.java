/*
 * Stand-in server, billing part: a plain stand-in for the wallet and the bank. The balance is kept
 * per customer.
 */
package server;

class Billing {

    static void register(Server server) {
        server.route("/customer/wallet", form -> {
            Store.Customer customer = server.store.customer(form);
            return customer == null ? Server.map("result", false)
                    : Server.map("result", true, "wallet_data", Server.map("money", customer.wallet));
        });
    }
}
