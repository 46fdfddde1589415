/*
 * Stand-in for AMap's com.amap.api.maps.model.animation.Animation (AMap 3D map SDK): a marker
 * animation and its duration. Nothing is drawn, so it is only kept on the marker.
 */
package com.amap.api.maps.model.animation;

public abstract class Animation {

    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
