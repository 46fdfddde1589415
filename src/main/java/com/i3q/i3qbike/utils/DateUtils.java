package com.i3q.i3qbike.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time between two "yyyy-MM-dd HH:mm:ss" times, as whole minutes and the seconds left over. Text
 * that is not such a time counts as no time ("0").
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Whole minutes from start to end, e.g. "12".
     */
    public static String getTimeDifferenceMin(String start, String end) {
        return String.valueOf(getSeconds(start, end) / 60);
    }

    /**
     * The seconds left over after the whole minutes, 0 to 59.
     */
    public static String getTimeDifferenceminsec(String start, String end) {
        return String.valueOf(getSeconds(start, end) % 60);
    }

    private static long getSeconds(String start, String end) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            // An end earlier than the start gives a negative count, so -90 s gives "-1" minutes
            // and "-30" seconds.
            return (endDate.getTime() - startDate.getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
