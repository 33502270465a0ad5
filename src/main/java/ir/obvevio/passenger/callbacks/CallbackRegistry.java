/*
 * Keeps one event, one completion and one error listener in a single lazily created instance, and
 * forwards each call to whichever listener is set at that moment. Setting a listener replaces the
 * one before it. Calls that arrive while the matching slot is null are dropped without any error.
 */
package ir.obvevio.passenger.callbacks;

import org.json.JSONObject;

public class CallbackRegistry {

    private static CallbackRegistry INSTANCE;

    private OnEventListener eventListener;
    private OnCompleteListener completeListener;
    private OnErrorListener  errorListener;

    public static CallbackRegistry getInstance() {
        // The first call creates the instance, and later calls return that same object, so the
        // listeners set here persist across callers.
        if (INSTANCE == null)
            INSTANCE = new CallbackRegistry();
        return INSTANCE;
    }

    private CallbackRegistry(){}

    public void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * eventName is passed through unchanged, together with both JSON objects, and this method does
     * not check either object for null.
     */
    public void dispatchEvent(String eventName,JSONObject travelData,JSONObject driverData){
        if (eventListener != null)
            eventListener.onEvent(eventName, travelData, driverData);
    }
    public void notifyComplete(){
        if (completeListener != null)
            completeListener.onComplete();
    }
    public void notifyError(){
        if (errorListener != null)
            errorListener.onError();
    }

    public interface OnEventListener{

        void onEvent(String eventName,JSONObject travelData,JSONObject driverData);
    }

    public interface OnCompleteListener{
        void onComplete();
    }

    public interface OnErrorListener{
        void onError();
    }
}
