/*
 * Stand-in for AMap's com.amap.api.maps.MapsInitializer (AMap 3D map SDK). It keeps the
 * application context the map SDK works with; MapView sets it, and
 * BitmapDescriptorFactory.fromResource reads the app's resources through it.
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    private static Context sContext;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
