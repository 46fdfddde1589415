/*
 * Stand-in for AMap's com.amap.api.maps.UiSettings (AMap 3D map SDK): the map's UI switches; nothing is drawn, so they change nothing.
 */
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
