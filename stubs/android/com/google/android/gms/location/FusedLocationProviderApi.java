// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Play services location); the
// real methods return a PendingResult, which the app never reads, so here they return nothing.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
