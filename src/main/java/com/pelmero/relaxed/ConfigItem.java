package com.pelmero.relaxed;

import org.json.JSONObject;

/**
 * Base of the parsed config items. Subclasses read their own keys after calling super.
 */
public class ConfigItem {

    /**
     * Reads no key, because the base item has no fields of its own.
     */
    public void parseFields(JSONObject json) {
    }
}
