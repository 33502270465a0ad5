/*
 * Stand-in server: registers each part's routes and socket events.
 */
package server;

class Parts {

    Parts(Server server) {
        Updates.register(server);
        SignIn.register(server);
        Places.register(server);
        Dispatch.register(server);
        Profile.register(server);
        Trips.register(server);
        Billing.register(server);
        Favorites.register(server);
        Support.register(server);
    }
}
