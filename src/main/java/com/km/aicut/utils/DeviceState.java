/*
 * Asks ConnectivityManager for the active network. A missing service or no active network counts
 * as offline, and so does an active network that is not connected.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device can reach the servers: a connected network.
 */
public class DeviceState {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
