package ir.obvevio.passenger.utils;

/**
 * A named place: a favourite or a search result.
 */
public class FavoriteAddress {

    public String address;
    public double latitude;
    public double longitude;
    public String placeId;

    public FavoriteAddress(String address, double latitude, double longitude, String placeId) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
    }
}
