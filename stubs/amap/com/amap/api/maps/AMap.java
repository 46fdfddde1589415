/*
 * Stand-in for AMap's com.amap.api.maps.AMap (AMap 3D map SDK), the map controller behind a
 * MapView. Nothing is drawn; the map keeps its camera position, markers, polylines, particle
 * overlays and listeners. Camera changes are applied at once and reported to
 * the OnCameraChangeListener on the main thread afterwards (onCameraChange, then
 * onCameraChangeFinish), as the real map reports them after it has moved.
 * click(Marker) and click(LatLng) are the user's taps on a marker or on the map.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.particle.ParticleOverlay;
import com.amap.api.maps.model.particle.ParticleOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {

    /** The camera a new map shows: the centre of Beijing at city zoom. */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();

    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<ParticleOverlay> particleOverlays = new CopyOnWriteArrayList<>();
    private int markerCount = 0;

    private volatile CameraPosition cameraPosition = DEFAULT_CAMERA;

    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        final CameraPosition position;
        synchronized (this) {
            position = update.apply(cameraPosition, mapView.getWidth(), mapView.getHeight());
            cameraPosition = position;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = onCameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Markers get the ids "Marker1", "Marker2", ... in the order they are added to this map. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker;
        synchronized (this) {
            markerCount++;
            marker = new Marker("Marker" + markerCount, options);
        }
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Ignores the options; the real map builds the overlay from them.
     */
    public ParticleOverlay addParticleOverlay(ParticleOverlayOptions options) {
        ParticleOverlay overlay = new ParticleOverlay();
        particleOverlays.add(overlay);
        return overlay;
    }

    /** The own-location dot is drawn by the map; nothing is drawn here. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The markers on the map (not removed), in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> onMap = new ArrayList<>();
        for (Marker marker : markers) {
            if (marker.isRemoved()) {
                markers.remove(marker);
            } else {
                onMap.add(marker);
            }
        }
        return Collections.unmodifiableList(onMap);
    }

    /** The polylines on the map (not removed), in the order they were added. */
    public List<Polyline> getPolylines() {
        List<Polyline> onMap = new ArrayList<>();
        for (Polyline polyline : polylines) {
            if (polyline.isRemoved()) {
                polylines.remove(polyline);
            } else {
                onMap.add(polyline);
            }
        }
        return Collections.unmodifiableList(onMap);
    }

    /** Every particle overlay added to the map, visible or not, in the order they were added. */
    public List<ParticleOverlay> getParticleOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(particleOverlays));
    }

    /**
     * The user taps the marker. A marker on the map that is visible and clickable goes to the
     * OnMarkerClickListener; otherwise the tap lands on the map at the marker's position.
     * Returns whether the marker listener received the tap and consumed it.
     */
    public boolean click(Marker marker) {
        if (marker.isRemoved() || !markers.contains(marker) || !marker.isVisible() || !marker.isClickable()) {
            click(marker.getPosition());
            return false;
        }
        OnMarkerClickListener listener = onMarkerClickListener;
        return listener != null && listener.onMarkerClick(marker);
    }

    /** The user taps the map (not a marker) at the given point. */
    public void click(LatLng latLng) {
        OnMapClickListener listener = onMapClickListener;
        if (listener != null) {
            listener.onMapClick(latLng);
        }
    }

    void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        onCameraChangeListener = null;
        onMapClickListener = null;
        onMarkerClickListener = null;
    }
}
