/*
 * Stand-in for AMap's com.amap.api.maps.model.particle.ParticleOverlay (AMap 3D map SDK): a weather
 * particle layer on the map and whether it is shown. Nothing is drawn.
 */
package com.amap.api.maps.model.particle;

public final class ParticleOverlay {

    private volatile boolean visible = true;

    public ParticleOverlay() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
