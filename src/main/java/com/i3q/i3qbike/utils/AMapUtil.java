package com.i3q.i3qbike.utils;

/**
 * Text helpers for map values shown in the UI.
 */
public class AMapUtil {

    /**
     * A length in metres as the UI shows it: under a kilometre in metres ("850米"), otherwise in
     * kilometres with at most one decimal ("1.2公里", "3公里").
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter < 1000) {
            return lenMeter + "米";
        }
        // This rounds to tenths of a kilometre: 1249 gives 12, shown as "1.2公里"; 2960 gives 30,
        // shown as "3公里".
        long tenths = Math.round(lenMeter / 100.0);
        if (tenths % 10 == 0) {
            return (tenths / 10) + "公里";
        }
        return (tenths / 10) + "." + (tenths % 10) + "公里";
    }
}
