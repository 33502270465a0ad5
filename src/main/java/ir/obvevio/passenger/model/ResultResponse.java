package ir.obvevio.passenger.model;

import com.google.a.m;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Two reply shapes that share the "result" key: a plain boolean, or a nested element.
 */
public class ResultResponse {

    public class BooleanResult{

        @SerializedName("result")
        @Expose
        boolean result;

        public boolean isResult() {
            return result;
        }
    }

    public class ElementResult{

        @SerializedName("result")
        @Expose
        m result;

        public m getResult() {
            return result;
        }
    }
}
