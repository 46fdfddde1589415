/*
 * Converts the route search result's LatLonPoint coordinates to map LatLng values once, in the
 * constructor, and keeps them. addToMap then draws the line and two markers from them and stores
 * what it added, which removeFromMap takes back off the map. zoomToSpan reads only the stored
 * points, so it works whether or not the shapes are on the map.
 */
package com.i3q.i3qbike.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.i3q.i3qbike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a riding route on the map: the path as a line, with a marker at its start and its end.
 */
public class RideRouteOverlay {

    /** Pixels kept free around the route when zooming to it. */
    private static final int SPAN_PADDING = 100;

    private Context mContext;
    private AMap mAMap;
    private LatLng startPoint;
    private LatLng endPoint;
    private List<LatLng> routePoints = new ArrayList<>();

    private Polyline routeLine;
    private Marker startMarker;
    private Marker endMarker;

    /**
     * Only copies coordinates; nothing appears on the map until addToMap is called.
     */
    public RideRouteOverlay(Context context, AMap amap, RidePath path, LatLonPoint start, LatLonPoint target) {
        mContext = context;
        mAMap = amap;
        startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        endPoint = new LatLng(target.getLatitude(), target.getLongitude());
        for (LatLonPoint point : path.getPolyline()) {
            routePoints.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
    }

    /**
     * Keeps the returned line and markers so removeFromMap can later take exactly these off the
     * map.
     */
    public void addToMap() {
        routeLine = mAMap.addPolyline(new PolylineOptions().addAll(routePoints).width(15)
                .color(mContext.getResources().getColor(R.color.colorPrimary)));
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start2)));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end2)));
    }

    /**
     * The null checks make this do nothing before addToMap; clearing each field keeps a second
     * call from removing the same shape again.
     */
    public void removeFromMap() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    /**
     * Moves the camera so that the start, the end and the whole path are in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        // Including every path point keeps bends that stray beyond the start and end inside the
        // view.
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        // SPAN_PADDING leaves 100 px of margin on every side, so the start and end markers are not
        // cut off at the screen edges.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }
}
