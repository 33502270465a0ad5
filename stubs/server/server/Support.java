/*
 * Stand-in server, support part: template messages, the support phone and the messages sent.
 */
package server;

class Support {

    static void register(Server server) {
    }
}
