package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location request (a location device, not served here): how
 * often, how precisely and how many times LocationClient reports a fix.
 */
public class LocationRequest {
    /** Use every provider, satellite positioning included. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60 * 60 * 1000;
    private int priority;
    private int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Milliseconds wished between two fixes. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** The updates stop after this many fixes. */
    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    long getInterval() {
        return interval;
    }

    int getPriority() {
        return priority;
    }

    int getNumUpdates() {
        return numUpdates;
    }
}
