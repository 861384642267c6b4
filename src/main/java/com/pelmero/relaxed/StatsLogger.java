package com.pelmero.relaxed;

import android.util.Log;

import java.util.Arrays;

/**
 * Statistics lines of the background parts: a category, an event and its key/value pairs.
 */
public class StatsLogger {

    public static void logEvent(String category, String event, String[] params) {
        // This goes to logcat only, under the tag StatsLogger; a null params array prints as null.
        Log.i("StatsLogger", category + " " + event + " " + Arrays.toString(params));
    }
}
