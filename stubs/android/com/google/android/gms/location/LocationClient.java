package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' location client (a location device, not served here), backed
 * by the system's LocationManager: the last known fix and the updates come from the system's
 * enabled providers. Connecting always succeeds, reported on the main thread like a real
 * connection.
 */
public class LocationClient implements GooglePlayServicesClient {
    private final LocationManager locationManager;
    private final ConnectionCallbacks connectionCallbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> updates = new HashMap<>();
    private boolean connecting;
    private boolean connected;

    private final Runnable connectedReport = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            connected = true;
            connectionCallbacks.onConnected(null);
        }
    };

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.connectionCallbacks = connectionCallbacks;
    }

    @Override
    public void connect() {
        if (!connected && !connecting) {
            connecting = true;
            handler.post(connectedReport);
        }
    }

    /** Stops every update; the client can connect again later. */
    @Override
    public void disconnect() {
        handler.removeCallbacks(connectedReport);
        for (android.location.LocationListener systemListener : updates.values()) {
            locationManager.removeUpdates(systemListener);
        }
        updates.clear();
        connecting = false;
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    /** The newest fix any enabled provider knows, or null when none has one. */
    public Location getLastLocation() {
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /**
     * Reports fixes from the enabled providers (GPS only at high accuracy) to the listener on the
     * main thread, until the request's number of updates is reached. A listener asking again
     * replaces its earlier request.
     */
    public void requestLocationUpdates(final LocationRequest request, final LocationListener listener) {
        removeUpdates(listener);
        android.location.LocationListener systemListener = new android.location.LocationListener() {
            private int count;

            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
                if (++count >= request.getNumUpdates()) {
                    removeUpdates(listener);
                }
            }
        };
        updates.put(listener, systemListener);
        for (String provider : locationManager.getProviders(true)) {
            // The passive provider only repeats the other providers' fixes.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)
                    && (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    || !LocationManager.GPS_PROVIDER.equals(provider))) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0,
                        systemListener, Looper.getMainLooper());
            }
        }
    }

    private void removeUpdates(LocationListener listener) {
        android.location.LocationListener systemListener = updates.remove(listener);
        if (systemListener != null) {
            locationManager.removeUpdates(systemListener);
        }
    }
}
