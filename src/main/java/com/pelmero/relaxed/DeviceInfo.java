package com.pelmero.relaxed;

import android.content.Context;
import android.os.Build;

/**
 * A short description of the device for statistics.
 */
public class DeviceInfo {

    public static String describe(Context context) {
        // Joined with single spaces: maker, model, "sdk", API level, package name.
        return Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT
                + " " + context.getPackageName();
    }
}
