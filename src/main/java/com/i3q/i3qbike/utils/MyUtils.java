package com.i3q.i3qbike.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.i3q.i3qbike.imp.CallBack;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Small helpers shared by the screens: blank checks, delayed callbacks on the main thread,
 * error reports, device info, double-tap filter and phone masking.
 */
public class MyUtils {

    private static final String TAG = "MyUtils";

    /** Taps closer together than this (ms) count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime = -1;

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isBlank(String str) {
        // trim drops every character up to and including the space character, so tabs and newlines
        // count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Runs callBack on the main thread after the given number of seconds (0 = on the next turn of
     * the main loop).
     */
    public static void delay(long seconds, final CallBack callBack) {
        // A new main-looper Handler is made on each call and none is returned, so the callback
        // cannot be cancelled and runs even after the screen closes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.execute();
            }
        }, seconds * 1000);
    }

    /**
     * Logs the message and reports it to Bugly as a caught exception.
     */
    public static void postException(String msg) {
        Log.e(TAG, "postException:" + msg);
        // The reported stack is the one at this call, not at the failure it describes.
        CrashReport.postCatchedException(new Exception(msg));
    }

    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * True when this tap comes less than FAST_CLICK_INTERVAL ms after the previous one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        // One clock is shared by all views. A filtered tap does not move the window, so with taps
        // at 0, 400 and 800 ms, the 800 ms tap passes.
        boolean fast = lastClickTime != -1 && time - lastClickTime < FAST_CLICK_INTERVAL;
        if (!fast) {
            lastClickTime = time;
        }
        return fast;
    }

    /**
     * Masks the middle four digits of an 11-digit phone number, e.g. 13812345678 -> 138****5678.
     * Anything else is returned as it is.
     */
    public static String getEncryptedPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
