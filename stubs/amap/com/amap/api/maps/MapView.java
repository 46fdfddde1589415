/*
 * Stand-in for AMap's com.amap.api.maps.MapView (AMap 3D map SDK). The real view draws the map
 * with a native engine; this one is a plain View that draws nothing and holds the AMap that keeps
 * the map's state (camera, markers, polylines, particle overlays, listeners).
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapsInitializer.initialize(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The map starts with its default camera; nothing is drawn, so there is nothing to load.
    }

    public void onResume() {
        // Nothing renders, so there is nothing to resume.
    }

    public void onPause() {
        // Nothing renders, so there is nothing to pause.
    }

    public void onSaveInstanceState(Bundle outState) {
        // No drawing state to keep.
    }

    public void onDestroy() {
        map.destroy();
    }
}
