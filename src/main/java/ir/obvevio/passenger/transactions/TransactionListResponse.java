/*
 * Gson model for the transaction list reply: a "transactions" array of entries, each with a time,
 * a readable date, an amount as text and a paid flag.
 */
package ir.obvevio.passenger.transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionListResponse {


    /**
     * Because of the initializer, getTransactions returns an empty list instead of null when the
     * reply has no "transactions" key and Gson builds the object with its no-argument constructor.
     */
    @Expose
    @SerializedName("transactions")
    ArrayList<Transaction> transactions = new ArrayList<>();


    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    /**
     * One entry of the array. Fields without a value in the JSON stay null, or false for isPaid.
     */
    public class Transaction {
        @Expose
        @SerializedName("time")
        private String time;

        @Expose
        @SerializedName("readable_date")
        private String readableDate;


        /**
         * Kept as the string the server sends; it is not parsed as a number.
         */
        @Expose
        @SerializedName("amount")
        private String amount;

        @Expose
        @SerializedName("is_paid")
        private boolean isPaid;

        public String getTime() {
            return time;
        }

        public String getReadableDate() {
            return readableDate;
        }

        public String getAmount() {
            return amount;
        }

        public boolean isPaid() {
            return isPaid;
        }
    }

}
