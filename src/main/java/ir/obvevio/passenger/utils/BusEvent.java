/*
 * Carries an action name and at most one payload to MainActivity through EventBus. Each
 * constructor sets action plus a single payload field, so the other payload fields stay null and
 * the receiver must read the field that matches the action.
 */
package ir.obvevio.passenger.utils;

import ir.obvevio.passenger.utils.Components.ProgressDialog;

import org.json.JSONObject;

/**
 * EventBus message for MainActivity's UI thread: an action name and, for some actions, one
 * payload.
 */
public class BusEvent {

    /**
     * Set by every constructor; the receiver chooses which payload field to read from it.
     */
    public String action;
    public String message;
    public JSONObject data;
    public TaxiInfo taxiInfo;
    public ProgressDialog dialog;

    public BusEvent(String action) {
        this.action = action;
    }

    public BusEvent(String action, String message) {
        this.action = action;
        this.message = message;
    }

    public BusEvent(String action, JSONObject data) {
        this.action = action;
        this.data = data;
    }

    public BusEvent(String action, TaxiInfo taxiInfo) {
        this.action = action;
        this.taxiInfo = taxiInfo;
    }

    public BusEvent(String action, ProgressDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }
}
