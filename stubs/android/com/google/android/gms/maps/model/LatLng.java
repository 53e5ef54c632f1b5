package com.google.android.gms.maps.model;

/**
 * Stand-in for the map renderer's coordinate pair (a map renderer, not served here): a latitude
 * and longitude in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
