package ir.obvevio.passenger.utils;

import org.json.JSONObject;

/**
 * EventBus message for MainActivity's background handler: an event name and, for travel
 * updates, the travel state with the travel and driver data.
 */
public class UpdateEvent {

    public String name;
    public String state;
    public JSONObject travelData;
    public JSONObject driverData;

    public UpdateEvent(String name) {
        this.name = name;
    }

    public UpdateEvent(String name, String state, JSONObject travelData, JSONObject driverData) {
        this.name = name;
        this.state = state;
        this.travelData = travelData;
        this.driverData = driverData;
    }
}
