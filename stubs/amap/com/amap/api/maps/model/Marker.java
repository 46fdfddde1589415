/*
 * Stand-in for AMap's com.amap.api.maps.model.Marker (AMap 3D map SDK): a marker on the map with
 * its id, position, icon, visibility, clickability, animation and removal. Nothing is drawn, so
 * a fixed screen position and the drawing order change nothing. The setters may be called from any thread, as the real marker allows.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.Collections;
import java.util.List;

public final class Marker {

    private final String id;
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private volatile boolean visible = true;
    private volatile boolean clickable = true;
    private volatile boolean removed = false;
    private volatile Animation animation;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** The marker's icons; a marker here has one icon (empty list when it has none). */
    public List<BitmapDescriptor> getIcons() {
        BitmapDescriptor current = icon;
        return current == null ? Collections.<BitmapDescriptor>emptyList() : Collections.singletonList(current);
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPositionByPixels(int x, int y) {
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Starts the animation set last; false when none is set. */
    public boolean startAnimation() {
        return animation != null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Takes the marker off its map. */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setToTop() {
    }

    public void hideInfoWindow() {
        // No info window is ever shown here (the app shows its own station view instead).
    }
}
