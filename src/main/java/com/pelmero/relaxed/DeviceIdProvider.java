package com.pelmero.relaxed;

import android.provider.Settings;

/**
 * The device id the ad requests carry: the system's per-app device id (ANDROID_ID).
 */
public class DeviceIdProvider {

    public String getDeviceId() {
        // On Android 8 and later the value differs per app signing key and user.
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
