/*
 * Stand-in server, favourites part: favourite places kept per customer.
 */
package server;

class Favorites {

    static void register(Server server) {
    }
}
