/*
 * Stand-in for AMap's com.amap.api.maps.model.particle.ParticleOverlayOptionsFactory (AMap 3D map
 * SDK): the ready-made particle layers for a kind of weather.
 */
package com.amap.api.maps.model.particle;

import java.util.ArrayList;
import java.util.List;

public final class ParticleOverlayOptionsFactory {

    public static final int PARTICLE_TYPE_SUNNY = 0;
    public static final int PARTICLE_TYPE_RAIN = 1;
    public static final int PARTICLE_TYPE_SNOWY = 2;
    public static final int PARTICLE_TYPE_HAZE = 3;

    private ParticleOverlayOptionsFactory() {
    }

    /** One layer for sunny, rain, snow or haze; no layers for any other type. */
    public static List<ParticleOverlayOptions> defaultOptions(int type) {
        List<ParticleOverlayOptions> options = new ArrayList<>();
        switch (type) {
            case PARTICLE_TYPE_SUNNY:
            case PARTICLE_TYPE_RAIN:
            case PARTICLE_TYPE_SNOWY:
            case PARTICLE_TYPE_HAZE:
                options.add(new ParticleOverlayOptions());
                break;
            default:
                break;
        }
        return options;
    }
}
