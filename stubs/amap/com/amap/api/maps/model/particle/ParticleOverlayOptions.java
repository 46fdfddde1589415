/*
 * Stand-in for AMap's com.amap.api.maps.model.particle.ParticleOverlayOptions (AMap 3D map SDK):
 * the settings of one weather particle layer; here it records which weather it shows (one of the
 * ParticleOverlayOptionsFactory.PARTICLE_TYPE_* values).
 */
package com.amap.api.maps.model.particle;

public final class ParticleOverlayOptions {

    private final int type;

    ParticleOverlayOptions(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
