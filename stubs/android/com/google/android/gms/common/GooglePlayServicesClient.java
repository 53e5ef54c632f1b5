package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' client type (a device service, not served here): a
 * connection to a service, and the callbacks that report on it.
 */
public interface GooglePlayServicesClient {

    void connect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    /** Told when a connection is made or lost. */
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    /** Told when a connection cannot be made. */
    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
