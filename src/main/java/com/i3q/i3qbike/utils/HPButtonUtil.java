package com.i3q.i3qbike.utils;

import android.os.SystemClock;

/**
 * Filters repeated taps on the same view.
 */
public class HPButtonUtil {

    /** Taps on the same view closer together than this (ms) count as one. */
    private static final long DIFF = 500;

    private static long lastClickTime = -1;

    private static int lastButtonId = -1;

    /**
     * True when the view with this id was tapped less than DIFF ms ago.
     */
    public static synchronized boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.uptimeMillis();
        // A tap on a different view is never treated as fast.
        boolean fast = lastButtonId == buttonId && lastClickTime != -1 && time - lastClickTime < DIFF;
        // Every tap, fast or not, becomes the new reference, so taps every 400 ms keep being
        // filtered.
        lastButtonId = buttonId;
        lastClickTime = time;
        return fast;
    }
}
