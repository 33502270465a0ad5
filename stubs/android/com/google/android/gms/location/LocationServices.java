// Stand-in for com.google.android.gms.location.LocationServices (Play services location): the fused provider
// hands on to LocationManager's GPS and network providers: newest last known fix at once, then updates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new Fused();

    private LocationServices() {
    }

    private static final class Fused implements FusedLocationProviderApi {
        private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        private final Map<LocationListener, Relay> relays = new HashMap<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            // This stub does not check the client; the real fused API throws IllegalStateException
            // when the client is not connected yet.
            LocationManager manager = manager(client);
            removeLocationUpdates(client, listener);
            final Relay relay = new Relay(listener);
            relays.put(listener, relay);
            Location last = null;
            for (String provider : PROVIDERS) {
                if (!manager.getAllProviders().contains(provider)) {
                    continue;
                }
                // Each provider is asked for updates at the fastest interval, with no least
                // distance, and the priority is not used. The real fused provider picks its
                // sources by priority and aims at the interval.
                manager.requestLocationUpdates(provider, request.fastestInterval, 0.0F, relay, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                final Location first = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (relays.get(listener) == relay) {
                            listener.onLocationChanged(first);
                        }
                    }
                });
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Relay relay = relays.remove(listener);
            if (relay != null) {
                manager(client).removeUpdates(relay);
            }
        }

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    private static final class Relay implements android.location.LocationListener {
        private final LocationListener listener;

        Relay(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
