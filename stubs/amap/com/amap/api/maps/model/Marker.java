/*
 * Stand-in for AMap's com.amap.api.maps.model.Marker (AMap 3D map SDK): a marker on the map with
 * its id, position (or a fixed screen position), icon, visibility, clickability, animation and
 * removal. Nothing is drawn. The setters may be called from any thread, as the real marker allows.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.Collections;
import java.util.List;

public final class Marker {

    private static int topCount = 0;

    private final String id;
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private volatile boolean visible = true;
    private volatile boolean clickable = true;
    private volatile boolean removed = false;
    private volatile Animation animation;
    private volatile boolean animationStarted = false;
    private volatile boolean positionByPixels = false;
    private volatile int pixelX;
    private volatile int pixelY;
    private volatile float zIndex = 0f;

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

    /** Places the marker at a map position; it then moves with the map again. */
    public void setPosition(LatLng position) {
        this.position = position;
        this.positionByPixels = false;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Fixes the marker at a point of the map view (pixels), whatever the camera does. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
        positionByPixels = true;
    }

    public boolean isPositionByPixels() {
        return positionByPixels;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
        this.animationStarted = false;
    }

    /** Starts the animation set last; false when none is set. */
    public boolean startAnimation() {
        animationStarted = animation != null;
        return animationStarted;
    }

    public Animation getAnimation() {
        return animation;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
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

    /** Draws the marker above every marker put on top before it. */
    public void setToTop() {
        synchronized (Marker.class) {
            topCount++;
            zIndex = topCount;
        }
    }

    public float getZIndex() {
        return zIndex;
    }

    public void hideInfoWindow() {
        // No info window is ever shown here (the app shows its own station view instead).
    }
}
