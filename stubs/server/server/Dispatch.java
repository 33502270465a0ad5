/*
 * Stand-in server, dispatch part: a plain stand-in for the dispatch server. Stores saved travels and their states, answers the app's emits, and emits ride events built from the stored travel and a stand-in driver when a test or the run asks.
 */
package server;

class Dispatch {

    static void register(Server server) {
    }
}
