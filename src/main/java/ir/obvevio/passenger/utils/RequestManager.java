package ir.obvevio.passenger.utils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Running requests by tag, so a screen can cancel them. A new request under a tag in use
 * cancels the old one.
 */
public class RequestManager {

    private final HashMap<String, Disposable> requests = new HashMap<>();

    public void add(String tag, Disposable request) {
        Disposable old = requests.put(tag, request);
        if (old != null && old != request)
            old.dispose();
    }

    public void cancel(String tag) {
        Disposable request = requests.remove(tag);
        if (request != null)
            request.dispose();
    }
}
