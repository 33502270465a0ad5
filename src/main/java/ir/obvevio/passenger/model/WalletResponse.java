/*
 * Gson-mapped reply for wallet queries and payment verification, holding a result flag and the
 * wallet data as a raw JSON object.
 */
package ir.obvevio.passenger.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletResponse {

    @SerializedName("result")
    @Expose
    public boolean result;

    @SerializedName("wallet_data")
    @Expose
    public JsonObject walletData;
}
