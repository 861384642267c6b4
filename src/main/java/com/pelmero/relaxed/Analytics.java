package com.pelmero.relaxed;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event statistics of the app: an event id with key/value pairs, written to the log.
 */
public class Analytics {

    public static final String TAG = "Analytics";

    /**
     * params come in pairs (key, value); a single value without a key is kept under "value".
     */
    public static void onEvent(String eventId, String... params) {
        Map<String, String> attributes = new LinkedHashMap<>();
        if (params != null) {
            if (params.length == 1) {
                attributes.put("value", params[0]);
            } else {
                // An odd last value without a key is dropped; a repeated key takes the later value
                // but keeps its first place in the order.
                for (int i = 0; i + 1 < params.length; i += 2) {
                    attributes.put(params[i], params[i + 1]);
                }
            }
        }
        Log.i(TAG, eventId + " " + attributes);
    }
}
