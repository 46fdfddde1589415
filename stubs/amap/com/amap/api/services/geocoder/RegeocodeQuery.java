/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery (AMap search SDK): a reverse
 * geocode request for a point (search radius in metres, coordinate type "autonavi" or "gps").
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    /**
     * Radius and latLonType are never read here, while AMap searches with them.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
