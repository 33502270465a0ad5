/*
 * Gson model for the trip list response: a result object holds final_travels_list, and each entry
 * is a Travel that TravelListAdapter reads. SerializedName maps the server's snake_case keys onto
 * the fields, and the getters return the fields unchanged except cost, which is turned into a
 * string.
 */
package ir.obvevio.passenger.travellist;

import java.util.ArrayList;

public class TravelsResponse {
    @com.google.gson.annotations.SerializedName(value = "result")
    @com.google.gson.annotations.Expose
    Result result = new Result();

    public class Result{
        @com.google.gson.annotations.SerializedName(value = "final_travels_list")
        @com.google.gson.annotations.Expose
        ArrayList<Travel> finalTravelsList = new ArrayList<>();
        public ArrayList<Travel> getFinalTravelsList() {
            return finalTravelsList;
        }

    }
    /**
     * Non-static inner class; coordinates and discount are kept as strings, which callers put into
     * URLs or parse themselves.
     */
    public class Travel {

        @com.google.gson.annotations.SerializedName(value = "readable_date")
        @com.google.gson.annotations.Expose
        private String readableDate;
        @com.google.gson.annotations.SerializedName(value = "time")
        @com.google.gson.annotations.Expose
        private String time;
        @com.google.gson.annotations.SerializedName(value = "cost")
        @com.google.gson.annotations.Expose
        private int cost;
        @com.google.gson.annotations.SerializedName(value = "driver_name")
        @com.google.gson.annotations.Expose
        private String driverName;
        @com.google.gson.annotations.SerializedName(value = "driver_avatar")
        @com.google.gson.annotations.Expose
        private String driverAvatar;
        @com.google.gson.annotations.SerializedName(value = "source_lat")
        @com.google.gson.annotations.Expose
        private String sourceLat;
        @com.google.gson.annotations.SerializedName(value = "destination_lat")
        @com.google.gson.annotations.Expose
        private String destinationLat;

        /**
         * The JSON key is source_lan, mapped to the field sourceLng; the destination longitude
         * uses the same lan spelling.
         */
        @com.google.gson.annotations.SerializedName(value = "source_lan")
        @com.google.gson.annotations.Expose
        private String sourceLng;
        @com.google.gson.annotations.SerializedName(value = "destination_lan")
        @com.google.gson.annotations.Expose
        private String destinationLng;

        @com.google.gson.annotations.SerializedName(value = "source_place")
        @com.google.gson.annotations.Expose
        private String sourcePlace;
        @com.google.gson.annotations.SerializedName(value = "destination_place")
        @com.google.gson.annotations.Expose
        private String destinationPlace;
        @com.google.gson.annotations.SerializedName(value = "payment_type")
        @com.google.gson.annotations.Expose
        private String paymentType;
        @com.google.gson.annotations.SerializedName(value = "state")
        @com.google.gson.annotations.Expose
        private String state;
        @com.google.gson.annotations.SerializedName(value = "travel_code")
        @com.google.gson.annotations.Expose
        private String travelCode;
        @com.google.gson.annotations.SerializedName(value = "discount_amount")
        @com.google.gson.annotations.Expose
        private String discountAmount;
        @com.google.gson.annotations.SerializedName(value = "travel_rate")
        @com.google.gson.annotations.Expose
        private int rate;
        /**
         * String.valueOf gives plain digits with no grouping, so 15000 becomes the string 15000.
         */
        public String getCost() {
            return String.valueOf(cost);
        }
        public String getSourceLat() {
            return sourceLat;
        }
        public String getDestinationLat() {
            return destinationLat;
        }
        public String getSourceLng() {
            return sourceLng;
        }
        public String getDestinationLng() {
            return destinationLng;
        }
        public String getReadableDate() {
            return readableDate;
        }
        public String getTravelCode() {
            return travelCode;
        }
        public String getPaymentType() {
            return paymentType;
        }
        public String getSourcePlace() {
            return sourcePlace;
        }
        public String getDestinationPlace() {
            return destinationPlace;
        }
        public String getState() {
            return state;
        }
        public String getDriverName() {
            return driverName;
        }
        public String getDriverAvatar() {
            return driverAvatar;
        }
        public String getTime() {
            return time;
        }
        public String getDiscountAmount() {
            return discountAmount;
        }
        public int getRate() {
            return rate;
        }
    }
}
