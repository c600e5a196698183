/*
 * Static wrappers around android.util.Log. Debug and error messages go under one fixed tag and
 * info messages under the caller's tag, while info, log, error and logError forward to the same
 * methods.
 */
package com.common.library.appinfo;

import android.util.Log;

/**
 * The app's one logger (android.util.Log under the tag "tpbb" unless a tag is given).
 */
public class Logger {
    private static final String TAG = "tpbb";

    public static void d(String msg) {
        // String.valueOf passes a null message on as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logError(Throwable t) {
        e(t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
