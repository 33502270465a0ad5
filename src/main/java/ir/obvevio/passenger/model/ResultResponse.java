/*
 * Groups the two reply shapes the API returns: a boolean result, or a JSON object result.
 */
package ir.obvevio.passenger.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse {

    public class BooleanResult{

        @SerializedName("result")
        @Expose
        boolean result;

        public boolean isResult() {
            return result;
        }
    }

    /**
     * getResult returns null when the reply has no result key.
     */
    public class ElementResult{

        @SerializedName("result")
        @Expose
        JsonObject result;

        public JsonObject getResult() {
            return result;
        }
    }
}
