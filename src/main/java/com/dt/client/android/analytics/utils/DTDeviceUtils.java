package com.dt.client.android.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device facts the event uploader needs.
 */
public class DTDeviceUtils {

    /** Whether a network is connected; false when it can't be told. */
    public static boolean isNetworkConnected(Context context) {
        // Any exception counts as offline, including a null context or a missing
        // ACCESS_NETWORK_STATE permission, which raises SecurityException.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
