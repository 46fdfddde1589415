/*
 * Robolectric tests of the map screens, working through the AMap classes the app links against.
 * The position comes from Harness.setPosition, stations and trips come from the shared backend,
 * and each test waits for markers, polylines or overlays through Harness.waitFor. LocationTask is
 * a single app-wide instance, so tests drop the one an earlier test left behind and a new client
 * starts from this test's position.
 */
package com.i3q.i3qbike;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.particle.ParticleOverlay;
import com.google.gson.Gson;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.TrackPointsActivity;
import com.i3q.i3qbike.bean.PositionEntity;
import com.i3q.i3qbike.bean.TravelHistoryResponse;
import com.i3q.i3qbike.gdapi.LocationTask;
import com.i3q.i3qbike.gdapi.OnLocationGetListener;
import com.i3q.i3qbike.utils.MapUtils;
import com.i3q.i3qbike.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screens: stations around the device's position, station info with its route, weather, a trip's track. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * MainActivity and TrackPointsActivity both hold their MapView under the id map.
     */
    private static AMap map(android.app.Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    /** Starts MainActivity; the shared location client an earlier test's MainActivity left behind is dropped first. */
    private static MainActivity startMain() {
        Harness.dropLocationClient();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Uses exact double equality, so callers must pass the very values the marker was placed with;
     * returns null when none matches.
     */
    private static Marker markerAt(AMap map, double lat, double lng) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude == lat && marker.getPosition().longitude == lng) return marker;
        }
        return null;
    }

    @Test
    public void positionCentresMapStationsLoadAndATappedStationShowsItsRoute() {
        Harness.setPosition(30.2741, 120.1551);
        MainActivity activity = startMain();
        AMap map = map(activity);
        // station 0001 of the seed, at 30.2741, 120.1644
        Harness.waitFor(() -> markerAt(map, 30.2741, 120.1644) != null);
        // The camera targets the device position, not the station.
        assertEquals(new LatLng(30.2741, 120.1551), map.getCameraPosition().target);

        // the markers grow in over 200 ms before the user taps one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Tapping the station must draw one route and show station_view; the camera then centres
        // between the two longitudes, (120.1551 + 120.1644) / 2 = 120.15975.
        map.click(markerAt(map, 30.2741, 120.1644));
        Harness.waitFor(() -> map.getPolylines().size() == 1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.station_view).isVisible());
        assertEquals("武林广场站 0001", Harness.text(activity, R.id.tv_stionId));
        // The distance shown is the integer part of MapUtils.GetDistance from the device to the
        // station.
        assertEquals(String.valueOf((int) MapUtils.GetDistance(30.2741, 120.1551, 30.2741, 120.1644)),
                Harness.text(activity, R.id.tv_station_distance));
        // Rebuilding the fragment's view checks that the station text survives a view remake.
        Harness.remakeFragmentView(activity, R.id.station_view);
        assertEquals("武林广场站 0001", Harness.text(activity, R.id.tv_stionId));
        // zoomed to the route's span
        assertEquals(120.15975, map.getCameraPosition().target.longitude, 1e-4);

        // A tap on empty map clears the route.
        map.click(new LatLng(30.28, 120.16));
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void liveWeatherShowsItsOverlayUntilTheSettingTurnsItOff() throws Exception {
        Harness.geocodes("杭州市", null);
        Harness.setPosition(30.2741, 120.1551);
        // The amap.weather property sets the weather reported in this test and is cleared in
        // finally, so other tests don't see it.
        System.setProperty("amap.weather", "小雨");
        try {
            MainActivity activity = startMain();
            AMap map = map(activity);
            Harness.waitFor(() -> !map.getParticleOverlays().isEmpty());
            assertTrue(map.getParticleOverlays().get(0).isVisible());

            // With weatherOverlay set to true, the refresh must leave every particle overlay
            // hidden; location permissions are granted so that the refresh tap goes ahead.
            SharedPreferencesHelper.put("weatherOverlay", true);
            Harness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            activity.findViewById(R.id.im_refresh).performClick();
            Harness.waitFor(() -> !map.getParticleOverlays().get(0).isVisible());
            for (ParticleOverlay overlay : map.getParticleOverlays()) assertFalse(overlay.isVisible());
        } finally {
            System.clearProperty("amap.weather");
        }
    }

    @Test
    public void continuousLocatingGoesOnAfterAOneShotFix() {
        Harness.setPosition(30.2741, 120.1551);
        // A fresh LocationTask, so the listener and the starts below are the only ones on it.
        Harness.dropLocationClient();
        LocationTask task = LocationTask.getInstance(RuntimeEnvironment.getApplication());
        List<PositionEntity> fixes = new ArrayList<>();
        task.setOnLocationGetListener(new OnLocationGetListener() {
            @Override public void onLocationGet(PositionEntity address) { fixes.add(address); }
            @Override public void onRegecodeGet(PositionEntity regecode) { }
            @Override public void onLocationFreshen(PositionEntity address) { }
        });
        // Continuous, then one-shot, then continuous again: five seconds of looper time must bring
        // more than one fix, which shows the single fix did not stop continuous locating.
        task.startLocate();
        task.startSingleLocate();
        task.startLocate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Releases the shared client so later tests start a new one.
        task.onDestroy();
        assertTrue(fixes.size() > 1);
    }

    @Test
    public void trackPointsDrawsAFinishedTripsLocus() throws Exception {
        String phone = "13900000404";
        // bike 12 from station 0006 and back to it
        Harness.rideElsewhere(phone, "3301000000100012");
        // One recorded point mid-ride, so the track has a start, this point and an end.
        Harness.post("insertRecordStatus", "phone", phone, "lat", "30.2650", "lng", "120.1600", "distance", "900");
        Harness.returnElsewhere(phone);
        // Parses the backend answer into the app's TravelHistoryResponse, so the extra has the
        // type the activity reads.
        TravelHistoryResponse.RecordHistoryBean trip = new Gson().fromJson(Harness.post("getBikeUsageRecordPage", "phone", phone,
                "page", "0").toString(), TravelHistoryResponse.class).getData().getRecords().get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackPointsActivity.class).putExtra("bean", trip);
        TrackPointsActivity activity = Robolectric.buildActivity(TrackPointsActivity.class, intent).setup().get();
        AMap map = map(activity);
        Harness.waitFor(() -> map.getPolylines().size() == 1);
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        // Three points: start, the recorded point in the middle, and end; the two markers sit on
        // the first and last of them.
        assertEquals(3, points.size());
        assertEquals(new LatLng(30.2650, 120.1600), points.get(1));
        assertEquals(2, map.getMarkers().size());
        assertEquals(points.get(0), map.getMarkers().get(0).getPosition());
        assertEquals(points.get(2), map.getMarkers().get(1).getPosition());
    }
}
