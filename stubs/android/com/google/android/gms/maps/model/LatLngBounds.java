// Stand-in for com.google.android.gms.maps.model.LatLngBounds (Play services maps): the box spanned by
// the points given to its Builder.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * This stub has no checks, unlike Play services, which rejects null corners and throws
     * IllegalArgumentException when the southwest latitude is above the northeast one.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0D;
        double east = northeast.longitude;
        double west = southwest.longitude;
        if (west > east) {
            east += 360.0D;
        }
        return new LatLng(lat, (west + east) / 2.0D);
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!contains(lng)) {
                // widen on the side that needs the smaller step, as the real builder does
                if ((west - lng + 360.0D) % 360.0D < (lng - east + 360.0D) % 360.0D) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        private boolean contains(double lng) {
            return west <= east ? west <= lng && lng <= east : west <= lng || lng <= east;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
