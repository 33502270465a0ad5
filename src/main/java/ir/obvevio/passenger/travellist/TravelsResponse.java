package ir.obvevio.passenger.travellist;

import java.util.ArrayList;

/**
 * With these defaults, a freshly constructed response holds an empty travel list rather than null.
 */
public class TravelsResponse {
    @com.google.a.a.c_2(a = "result")
    @com.google.a.a.a_2
    Result result = new Result();

    public class Result{
        @com.google.a.a.c_2(a = "final_travels_list")
        @com.google.a.a.a_2
        ArrayList<Travel> finalTravelsList = new ArrayList<>();
        public ArrayList<Travel> getFinalTravelsList() {
            return finalTravelsList;
        }

    }
    public class Travel {

        @com.google.a.a.c_2(a = "readable_date")
        @com.google.a.a.a_2
        private String readableDate;
        @com.google.a.a.c_2(a = "time")
        @com.google.a.a.a_2
        private String time;
        /**
         * Stored as int, so an absent value reads as 0. getCost returns it as text, and the
         * adapter parses it back for arithmetic.
         */
        @com.google.a.a.c_2(a = "cost")
        @com.google.a.a.a_2
        private int cost;
        @com.google.a.a.c_2(a = "driver_name")
        @com.google.a.a.a_2
        private String driverName;
        @com.google.a.a.c_2(a = "driver_avatar")
        @com.google.a.a.a_2
        private String driverAvatar;
        @com.google.a.a.c_2(a = "source_lat")
        @com.google.a.a.a_2
        private String sourceLat;
        @com.google.a.a.c_2(a = "destination_lat")
        @com.google.a.a.a_2
        private String destinationLat;

        /**
         * Coordinates are kept as text and concatenated verbatim into map image URLs.
         */
        @com.google.a.a.c_2(a = "source_lan")
        @com.google.a.a.a_2
        private String sourceLng;
        @com.google.a.a.c_2(a = "destination_lan")
        @com.google.a.a.a_2
        private String destinationLng;

        @com.google.a.a.c_2(a = "source_place")
        @com.google.a.a.a_2
        private String sourcePlace;
        @com.google.a.a.c_2(a = "destination_place")
        @com.google.a.a.a_2
        private String destinationPlace;
        @com.google.a.a.c_2(a = "payment_type")
        @com.google.a.a.a_2
        private String paymentType;
        @com.google.a.a.c_2(a = "state")
        @com.google.a.a.a_2
        private String state;
        @com.google.a.a.c_2(a = "travel_code")
        @com.google.a.a.a_2
        private String travelCode;
        @com.google.a.a.c_2(a = "discount_amount")
        @com.google.a.a.a_2
        private String discountAmount;
        /**
         * Stored as int, so it is 0 when unset. The adapter passes it on only for
         * "finish_commented" travels.
         */
        @com.google.a.a.c_2(a = "travel_rate")
        @com.google.a.a.a_2
        private int rate;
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
