// Stand-in for com.google.android.gms.maps.model.Polyline (Play services maps): a line on the stand-in
// map; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final Collection<Polyline> layer;
    private final Runnable redraw;

    /** Made by GoogleMap.addPolyline: the map's polyline collection and its redraw. */
    public Polyline(PolylineOptions options, Collection<Polyline> layer, Runnable redraw) {
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.layer = layer;
        this.redraw = redraw;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        if (layer.remove(this)) {
            redraw.run();
        }
    }
}
