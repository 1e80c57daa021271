/*
 * Provides thin static wrappers over android.util.Log: debug goes to Log.d and error to Log.e, and
 * the one-argument error uses the fixed tag.
 */
package com.cyvenor.common;

import android.util.Log;

/**
 * The SDK's log: the tag is the caller's class name, or "Cyvenor" when none is given.
 */
public final class AppLogger {
    private static final String TAG = "Cyvenor";

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
