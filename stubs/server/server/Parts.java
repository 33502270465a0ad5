/*
 * Stand-in server: registers each part's routes and socket events.
 */
package server;

class Parts {

    Parts(Server server) {
        Updates.register(server);
        SignIn.register(server);
    }
}
