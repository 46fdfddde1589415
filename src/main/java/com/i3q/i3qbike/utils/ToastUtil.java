/*
 * Static toast helpers with no state; the two show methods display on the given context, while the
 * test variant writes only to the log.
 */
package com.i3q.i3qbike.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast shortcuts. showShortTest is for development messages: they are logged, not shown.
 */
public class ToastUtil {

    private static final String TAG = "ToastUtil";

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The context is ignored; the message goes only to logcat at debug level, prefixed with
     * "test:".
     */
    public static void showShortTest(Context context, String msg) {
        Log.d(TAG, "test:" + msg);
    }
}
