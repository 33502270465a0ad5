/*
 * Stand-in server, trips part: the customer's travel list, directions between two points and static map images.
 */
package server;

class Trips {

    static void register(Server server) {
    }
}
