/*
 * LogUtil is a thin layer over android.util.Log at debug, error and info level. String.valueOf
 * writes a null message as the text "null". log and logInfo both write at info level.
 */
package com.pelmero.relaxed;

import android.util.Log;

/**
 * Tagged log lines of the screens and the SDK set-up.
 */
public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
