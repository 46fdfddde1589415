/*
 * Stand-in for AMap's com.amap.api.services.route.RidePath (AMap search SDK): one riding path, its
 * length in metres and the points it runs through.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RidePath {

    private final float distance;
    private final List<LatLonPoint> polyline;

    RidePath(float distance, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.polyline = polyline;
    }

    public float getDistance() {
        return distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
