/*
 * Stand-in server, app update part: answers the update check from what a test or the run sets
 * (Store.update, default no_update) for apps older than the version it sets, and serves the
 * update file the answers point at.
 * HTTP: /customer/checkappupdate (current_version, token) -> {result:{result, message, url,
 * package_name}}; /files/app.apk -> the file's bytes (HTTP 500 when none is set).
 * Java API: release(versionCode, answer, message, packageName), serveFile(size or null), url(url),
 * reset().
 */
package server;

import java.util.Random;

public class Updates {

    /** Where the stand-in serves the update file. */
    public static final String FILE_PATH = "/files/app.apk";

    private static volatile int latestVersion;
    private static volatile String message = "";
    private static volatile String packageName = "";
    private static volatile String url = "http://127.0.0.1:" + Server.PORT + FILE_PATH;
    private static volatile byte[] file = file(300 * 1024);

    static void register(Server server) {
        // Apps older than the latest version get the set answer, the others no_update.
        server.route("/customer/checkappupdate", form -> Server.result(Server.map(
                "result", version(form.get("current_version")) < latestVersion ? server.store.update : "no_update",
                "message", message,
                "url", url,
                "package_name", packageName)));
        // No file set: HTTP 500.
        server.route(FILE_PATH, form -> file);
    }

    /**
     * Publishes a version: apps older than versionCode get answer (normal_update, force_update,
     * deprecated, not_active, or any other word) with the message and package_name, and the url of
     * the served file.
     */
    public static void release(int versionCode, String answer, String message, String packageName) {
        Server.start().store.update = answer;
        latestVersion = versionCode;
        Updates.message = message;
        Updates.packageName = packageName;
    }

    /** The update file served at FILE_PATH: size bytes, or none (null) so that the download fails. */
    public static void serveFile(Integer size) {
        file = size == null ? null : file(size);
    }

    /** Sets the url the answers give for the update file. */
    public static void url(String url) {
        Updates.url = url;
    }

    /** Back to no update and a served file at FILE_PATH. */
    public static void reset() {
        release(0, "no_update", "", "");
        serveFile(300 * 1024);
        url("http://127.0.0.1:" + Server.PORT + FILE_PATH);
    }

    private static int version(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static byte[] file(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }
}
