/*
 * Stand-in for AMap's com.amap.api.maps.CameraUpdate (AMap 3D map SDK): one camera change (new
 * centre, new zoom, or a span to fit), applied by AMap to its current camera position.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** Zoom range of the AMap 3D map; requests outside it are clamped. */
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    /** Size in pixels of the whole world at zoom 0 (256-pixel tiles, Web Mercator). */
    private static final double WORLD_SIZE = 256;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            double west = x(bounds.southwest.longitude);
            double east = x(bounds.northeast.longitude);
            double north = y(bounds.northeast.latitude);
            double south = y(bounds.southwest.latitude);
            double centreY = (north + south) / 2;
            newTarget = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY)))),
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double spanX = Math.abs(east - west) * WORLD_SIZE;
            double spanY = Math.abs(south - north) * WORLD_SIZE;
            int freeWidth = width - 2 * padding;
            int freeHeight = height - 2 * padding;
            if (spanX == 0 && spanY == 0) {
                newZoom = MAX_ZOOM;
            } else if (freeWidth > 0 && freeHeight > 0) {
                double scale = Math.min(spanX == 0 ? Double.MAX_VALUE : freeWidth / spanX,
                        spanY == 0 ? Double.MAX_VALUE : freeHeight / spanY);
                newZoom = (float) (Math.log(scale) / Math.log(2));
            }
            // A view that has no size yet keeps the current zoom.
        }
        return new CameraPosition(newTarget, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom)));
    }

    /** Web Mercator x of a longitude, 0..1 across the world. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0 at the top of the world, 1 at the bottom. */
    private static double y(double latitude) {
        double rad = Math.toRadians(latitude);
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + rad / 2)) / (2 * Math.PI);
    }
}
