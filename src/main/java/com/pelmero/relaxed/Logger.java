/*
 * Logger is like LogUtil, but error() logs under the fixed TAG. A null message is written as
 * "null".
 */
package com.pelmero.relaxed;

import android.util.Log;

/**
 * Debug log of the app's own classes.
 */
public class Logger {

    public static final String TAG = "Relaxed";

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
