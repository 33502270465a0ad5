// Stand-in for com.google.android.gms.maps.CameraUpdate (Play services maps): a change of the camera,
// worked out on a Web Mercator world of 256 dp tiles (world width 256 dp * 2^zoom), like the real map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    static final float MIN_ZOOM = 2.0F;
    static final float MAX_ZOOM = 21.0F;

    /** The new camera from the current one, the viewport size inside the padding, and the density. */
    interface Move {
        CameraPosition apply(CameraPosition from, int width, int height, float density);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition from, int width, int height, float density) {
        return move.apply(from, width, height, density);
    }

    // Web Mercator, in world units 0..1 (x grows east, y grows south)

    static double x(double longitude) {
        return (longitude + 180.0D) / 360.0D;
    }

    static double y(double latitude) {
        double sin = Math.max(-0.9999D, Math.min(0.9999D, Math.sin(Math.toRadians(latitude))));
        return 0.5D - Math.log((1.0D + sin) / (1.0D - sin)) / (4.0D * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        y = Math.max(0.0D, Math.min(1.0D, y));
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0D - 2.0D * y)))), x * 360.0D - 180.0D);
    }

    /** Width of the whole world in pixels at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0D * density * Math.pow(2.0D, zoom);
    }

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
