/*
 * Gson-mapped reply of the discount check, holding a success flag and the discount amount.
 */
package ir.obvevio.passenger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountResponse {
    @SerializedName("result")
    @Expose
    public boolean result;

    @SerializedName("discount_amount")
    @Expose
    public int discountAmount;
}
