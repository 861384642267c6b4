/*
 * Declares a receiver of named events carrying JSON array parameters, with a check for whether it
 * is enabled.
 */
package com.pelmero.relaxed;

import org.json.JSONArray;

public interface EventSink {

    void sendEvent(String eventName, JSONArray params);

    boolean isEnabled();
}
