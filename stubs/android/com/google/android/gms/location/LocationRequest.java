// Stand-in for com.google.android.gms.location.LocationRequest (Play services location): its fastest
// interval is the least time between two updates handed on; interval and priority are only remembered.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private boolean fastestIntervalSet;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        // as in the real class, until set on its own the fastest interval is a sixth of the interval
        if (!fastestIntervalSet) {
            fastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        fastestIntervalSet = true;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
