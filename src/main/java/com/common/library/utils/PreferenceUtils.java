/*
 * Wraps one static SharedPreferences shared by every caller and subclass. init must run before any
 * get or put, because sp is null until then. Writes use apply, so memory is updated at once and
 * the disk write happens in the background.
 */
package com.common.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, named by init(); subclasses add typed keys.
 */
public class PreferenceUtils {
    private static SharedPreferences sp;

    protected PreferenceUtils() {
    }

    public static void init(Context context, String fileName) {
        // The application context keeps a passed Activity from being held. Calling init again
        // switches every later call to the other file.
        sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static boolean contains(String key) {
        return sp.contains(key);
    }
}
