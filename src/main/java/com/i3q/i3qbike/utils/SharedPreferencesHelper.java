package com.i3q.i3qbike.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's preferences. BaseApplication creates it once; after that put and get
 * work from anywhere. A value's type is taken from the value put, or from the default given to
 * get. Doubles are kept as text.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "i3qbike";

    /**
     * The field is static, so the last constructor call decides the file for every caller. put or
     * get before any construction throws NullPointerException.
     */
    private static SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context) {
        // Using the application context means the static field never keeps an activity alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // Storing doubles as text keeps their full precision, and get with a Double default
            // parses it back.
            editor.putString(key, String.valueOf(value));
        } else {
            // Other objects are stored as toString text. get returns that text only with a String
            // default or one of an unlisted type.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, and a get right after already sees the new
        // value.
        editor.apply();
    }

    /**
     * Returns the stored value, read with the type of defaultObject, or defaultObject when the key
     * is not there.
     */
    public static Object get(String key, Object defaultObject) {
        // Reading with a default of another type than the stored one throws ClassCastException,
        // for example an Integer stored and read with a Long default.
        if (defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Double) {
            String value = sharedPreferences.getString(key, null);
            return value == null ? defaultObject : Double.valueOf(value);
        }
        // A null default or one of an unlisted type lands here and returns the stored text or the
        // default.
        String value = sharedPreferences.getString(key, null);
        return value == null ? defaultObject : value;
    }

    /**
     * The double stored under key, 0 when there is none.
     */
    public static double getDouble(String key) {
        // The 0d default selects the Double branch, so a value put as a Double comes back.
        return (Double) get(key, 0d);
    }
}
