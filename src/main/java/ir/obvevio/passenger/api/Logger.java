/*
 * Contract for sinks that record a text message or several objects.
 */
package ir.obvevio.passenger.api;

public interface Logger {
    void logMessage(String message);

    void logObjects(Object... objects);
}
