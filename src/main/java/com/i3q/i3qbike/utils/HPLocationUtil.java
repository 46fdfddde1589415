package com.i3q.i3qbike.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location service state of the device.
 */
public class HPLocationUtil {

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocateServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Having no location service counts as off.
        if (locationManager == null) {
            return false;
        }
        // Either provider is enough. This says nothing about whether this app holds location
        // permission.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
