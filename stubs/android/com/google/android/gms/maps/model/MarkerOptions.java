// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Play services maps): position and icon
// of a marker to add; anchored at the middle of the image's bottom edge, as by default in the real one.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return 0.5F;
    }

    public float getAnchorV() {
        return 1.0F;
    }
}
