/*
 * A plain holder with no logic: its constructor copies nineteen arguments, in order, into public
 * fields of the same names. The fields can be changed after construction. BusEvent can carry one
 * to the UI.
 */
package ir.obvevio.passenger.utils;

/**
 * The accepted travel and its taxi, as shown in MainActivity's travel popup.
 */
public class TaxiInfo {

    public int discountAmount;
    public boolean isPaid;
    /**
     * Cost and remainingTime are held as strings, unlike the int discountAmount, so any arithmetic
     * needs parsing first.
     */
    public String cost;
    public String remainingTime;
    public String travelId;
    public String carModel;
    public String driverName;
    public String driverPhone;
    public double sourceLat;
    public double sourceLng;
    public double destinationLat;
    public double destinationLng;
    public String paymentType;
    public String sourcePlace;
    public String destinationPlace;
    public String driverAvatar;
    public String carCode;
    public int carCodeBase;
    public int rate;

    /**
     * The arguments must be passed in field order. Many neighbours share a type, such as the four
     * doubles and the many Strings, so a swapped pair still compiles.
     */
    public TaxiInfo(int discountAmount, boolean isPaid, String cost, String remainingTime, String travelId,
                    String carModel, String driverName, String driverPhone, double sourceLat, double sourceLng,
                    double destinationLat, double destinationLng, String paymentType, String sourcePlace,
                    String destinationPlace, String driverAvatar, String carCode, int carCodeBase, int rate) {
        this.discountAmount = discountAmount;
        this.isPaid = isPaid;
        this.cost = cost;
        this.remainingTime = remainingTime;
        this.travelId = travelId;
        this.carModel = carModel;
        this.driverName = driverName;
        this.driverPhone = driverPhone;
        this.sourceLat = sourceLat;
        this.sourceLng = sourceLng;
        this.destinationLat = destinationLat;
        this.destinationLng = destinationLng;
        this.paymentType = paymentType;
        this.sourcePlace = sourcePlace;
        this.destinationPlace = destinationPlace;
        this.driverAvatar = driverAvatar;
        this.carCode = carCode;
        this.carCodeBase = carCodeBase;
        this.rate = rate;
    }
}
