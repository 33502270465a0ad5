// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Play services maps): names the
// image of a marker; here a drawable resource id that the map view decodes when it draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Not in the real class: lets the stand-in's map view decode the image. */
    public int getResourceId() {
        return resourceId;
    }
}
