package com.i3q.i3qbike.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.i3q.i3qbike.base.BaseApplication;

/**
 * Network state of the device.
 */
public class NetworkUtil {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable() {
        // The application instance comes from BaseApplication, so callers need no context.
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected network that has no internet access still counts as available.
        return info != null && info.isConnected();
    }
}
