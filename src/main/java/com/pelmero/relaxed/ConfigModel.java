package com.pelmero.relaxed;

import org.json.JSONObject;

/**
 * A config model of the registry: turns its section of the config data into the item callers read.
 */
public abstract class ConfigModel<T> {

    /**
     * Each subclass decides how absent keys in its section are handled.
     */
    public abstract T parseSettings(JSONObject json);
}
