package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' location listener (a location device, not served here):
 * told each new fix asked for through LocationClient.requestLocationUpdates.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
