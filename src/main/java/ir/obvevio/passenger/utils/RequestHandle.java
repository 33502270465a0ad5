package ir.obvevio.passenger.utils;

import io.reactivex.disposables.Disposable;

/**
 * A running request as kept by {@link RequestManager}: disposing it cancels the request. Every
 * {@link ResponseObserver} is one.
 */
public interface RequestHandle extends Disposable {
}
