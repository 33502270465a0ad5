/*
 * Gson-mapped reply to a payment request, holding a result flag, the transaction id and the
 * payment result, the last two as strings.
 */
package ir.obvevio.passenger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    @SerializedName("result")
    @Expose
    public boolean result;

    @SerializedName("transaction_id")
    @Expose
    public String transactionId;

    @SerializedName("payment_result")
    @Expose
    public String paymentResult;
}
