package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result (a device service, not served here): the
 * result codes its callers compare against.
 */
public class ConnectionResult {
    /** The service is present and the connection works. */
    public static final int SUCCESS = 0;
}
