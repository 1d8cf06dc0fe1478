/*
 * Reads the active network from the system ConnectivityManager; a null context, a missing service
 * or no active network each count as not connected.
 */
package com.elnelio.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnelio.common.base.BaseApplication;

/**
 * The network state: connected or not, and whether it is WiFi (type 0).
 */
public class ConnectionUtil {

    public static final int TYPE_WIFI = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_NONE = -1;

    protected ConnectionUtil() {
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 0 on WiFi, 1 on another network, -1 with none. */
    public static int getNetworkType() {
        // Uses the application, so until BaseApplication.onCreate has set it the answer is -1.
        NetworkInfo info = activeNetwork(BaseApplication.getApplication());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Every connected type other than WiFi, ethernet included, counts as 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
