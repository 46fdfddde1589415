/*
 * Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (AMap 3D map SDK): how the map shows
 * the user's own location (icon, type, refresh interval, accuracy circle colours). Nothing is drawn, so none of it is kept.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
