// Stand-in for com.google.android.gms.maps.model.Marker (Play services maps): a marker on the stand-in
// map; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final LatLng position;
    private final Collection<Marker> layer;
    private final Runnable redraw;

    /** Made by GoogleMap.addMarker: the map's marker collection and its redraw. */
    public Marker(LatLng position, Collection<Marker> layer, Runnable redraw) {
        this.position = position;
        this.layer = layer;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        if (layer.remove(this)) {
            redraw.run();
        }
    }
}
