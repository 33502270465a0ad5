/*
 * Stand-in server, profile part: the customer's profile (info, update, avatar).
 */
package server;

class Profile {

    static void register(Server server) {
    }
}
