/*
 * Stand-in server, app update part: answers the update check from what a test or the run sets
 * (Store.update, default no_update).
 */
package server;

class Updates {

    static void register(Server server) {
        server.route("/customer/checkappupdate", form -> Server.result(Server.map(
                "result", server.store.update,
                "message", "",
                "url", "http://127.0.0.1:" + Server.PORT + "/files/app.apk",
                "package_name", "")));
    }
}
