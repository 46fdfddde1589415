/*
 * Stand-in for AMap's com.amap.api.maps.model.particle.ParticleOverlayOptions (AMap 3D map SDK):
 * the settings of one weather particle layer (made by ParticleOverlayOptionsFactory).
 */
package com.amap.api.maps.model.particle;

public final class ParticleOverlayOptions {

    ParticleOverlayOptions() {
    }
}
