/*
 * Gson-mapped reply carrying a result flag, a passenger phone number and the messages as a raw
 * JSON array.
 */
package ir.obvevio.passenger.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagesResponse {

    @SerializedName("result")
    @Expose
    public boolean result;

    @SerializedName("passenger_phone")
    @Expose
    public String passengerPhone;

    /**
     * It starts as an empty array, so it stays non-null when the reply has no messages key.
     */
    @SerializedName("messages")
    @Expose
    public JsonArray messages = new JsonArray();

    public JsonArray getMessages() {
        return messages;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }
}
