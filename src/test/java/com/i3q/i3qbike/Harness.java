package com.i3q.i3qbike;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.i3q.i3qbike.bean.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one backend stand-in per sandbox, started before the app's I3QApi reads
 * the i3q.baseUri setting, and a wait that runs the main looper while the app's network calls
 * answer on their own threads.
 */
public final class Harness {

    public static final BackendServer BACKEND = BackendServer.start();

    static {
        System.setProperty("i3q.baseUri", BACKEND.url());
    }

    private Harness() {
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        try {
            while (true) {
                looper.idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the device's position, as one sets a phone's GPS. */
    public static void setPosition(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A user who logged in earlier: the state VFcodeActivity leaves behind. */
    public static void loggedIn(String phone, boolean auth, boolean blocked) {
        User.setIsLogin(true);
        User.setPhone(phone);
        User.setAuth(auth);
        User.setBlocked(blocked);
    }
}
