/*
 * Stand-in server, places part: place names of points, place search, taxis around a point, travel price from distance and service type, discount codes.
 */
package server;

class Places {

    static void register(Server server) {
    }
}
