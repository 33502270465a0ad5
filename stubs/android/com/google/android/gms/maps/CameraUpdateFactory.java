// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Play services maps): camera changes that
// really move the stand-in map's camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((from, width, height, density) -> CameraPosition.fromLatLngZoom(latLng, from.zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((from, width, height, density) ->
                CameraPosition.fromLatLngZoom(from.target, CameraUpdate.clampZoom(zoom)));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((from, width, height, density) ->
                CameraPosition.fromLatLngZoom(from.target, CameraUpdate.clampZoom(from.zoom + 1.0F)));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((from, width, height, density) ->
                CameraPosition.fromLatLngZoom(from.target, CameraUpdate.clampZoom(from.zoom - 1.0F)));
    }

    /** Moves the target by pixels on screen at the current zoom (x to the right, y down). */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((from, width, height, density) -> {
            double world = CameraUpdate.worldSize(from.zoom, density);
            LatLng target = CameraUpdate.latLng(CameraUpdate.x(from.target.longitude) + xPixel / world,
                    CameraUpdate.y(from.target.latitude) + yPixel / world);
            return CameraPosition.fromLatLngZoom(target, from.zoom);
        });
    }

    /** Centres the bounds in the map's viewport (inside its padding) at the greatest zoom that shows them. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((from, width, height, density) -> fit(from, bounds, width, height, padding, density));
    }

    /** Centres the bounds in a box of the given size at the greatest zoom that shows them. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate((from, viewWidth, viewHeight, density) -> fit(from, bounds, width, height, padding, density));
    }

    private static CameraPosition fit(CameraPosition from, LatLngBounds bounds, int width, int height, int padding,
                                      float density) {
        double spanX = CameraUpdate.x(bounds.northeast.longitude) - CameraUpdate.x(bounds.southwest.longitude);
        if (spanX < 0.0D) {
            spanX += 1.0D;
        }
        double spanY = CameraUpdate.y(bounds.southwest.latitude) - CameraUpdate.y(bounds.northeast.latitude);
        int room = Math.min(width, height) - 2 * padding;
        float zoom = from.zoom;
        if (room > 0) {
            // a point (zero span) gives an infinite scale, which ends at the greatest zoom
            double tile = CameraUpdate.worldSize(0.0F, density);
            double scale = Math.min((width - 2 * padding) / (spanX * tile), (height - 2 * padding) / (spanY * tile));
            zoom = CameraUpdate.clampZoom(Math.log(scale) / Math.log(2.0D));
        }
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), zoom);
    }
}
