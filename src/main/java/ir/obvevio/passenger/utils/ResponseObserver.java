package ir.obvevio.passenger.utils;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one api response. Subclasses handle onNext; errors and completion are ignored
 * unless overridden.
 */
public abstract class ResponseObserver<T> extends DisposableObserver<T> implements RequestHandle {

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
