package com.i3q.i3qbike.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Each ...Get method returns true when its permissions are granted;
 * otherwise it asks for the missing ones and returns false. The answer comes to the activity's
 * onRequestPermissionsResult with these request codes (MainActivity handles them):
 * 101 location for refresh, 103 location for unlock, 104 camera for scanning, 105 phone call,
 * 123 the permissions given to hasPermissions.
 */
public class PermissionUtils {

    /**
     * Fine and coarse are both needed, and either one missing counts as not granted.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity;

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public static PermissionUtils instance(Activity activity) {
        // Each call makes a new object that holds only the activity.
        return new PermissionUtils(activity);
    }

    /** Camera, for scanning a bike's code. */
    public boolean unLockNeedScanGet() {
        return check(104, Manifest.permission.CAMERA);
    }

    /** Location, for refreshing the position on the map. */
    public boolean refreshLocationPermissionGet() {
        return check(101, LOCATION);
    }

    /** Location, for renting and unlocking. */
    public boolean unLockNeedLocationGet() {
        return check(103, LOCATION);
    }

    /** Phone call, for calling customer service. */
    public boolean callPhoneGet() {
        return check(105, Manifest.permission.CALL_PHONE);
    }

    public boolean hasPermissions(String... permissions) {
        return check(123, permissions);
    }

    private boolean check(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the missing permissions are requested, so onRequestPermissionsResult lists
            // those, not all that were checked.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permission list counts as granted.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        // false does not mean denied. The answer arrives later in onRequestPermissionsResult with
        // requestCode.
        return false;
    }
}
