/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (AMap location SDK): locating
 * mode (one here), one-shot or repeated, and the interval between repeated fixes (milliseconds).
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** Satellite (GPS) and network positions, whichever is newer. */
        Hight_Accuracy
    }

    private boolean onceLocation = false;
    private long interval = 2000;

    /** The only mode there is here. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
