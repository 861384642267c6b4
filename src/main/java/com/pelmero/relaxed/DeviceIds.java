package com.pelmero.relaxed;

import android.content.SharedPreferences;

/**
 * Where the device's ids are kept.
 */
public class DeviceIds {
    /**
     * Public and not assigned here, so it is null until something sets it.
     */
    public SharedPreferences prefs;
}
