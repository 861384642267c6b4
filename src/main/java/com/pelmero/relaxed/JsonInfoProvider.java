package com.pelmero.relaxed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A source of one part of the device info JSON: appendOaid puts its part into the object and says
 * whether it did. The two flags are kept as the subclass passes them.
 */
public abstract class JsonInfoProvider {
    public final boolean enabled;
    public final boolean optional;

    public JsonInfoProvider(boolean enabled, boolean optional) {
        this.enabled = enabled;
        this.optional = optional;
    }

    /**
     * true only when this provider added its part; a JSONException from writing the object
     * propagates.
     */
    public abstract boolean appendOaid(JSONObject json) throws JSONException;
}
