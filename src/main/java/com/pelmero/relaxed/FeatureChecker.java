package com.pelmero.relaxed;

import android.os.Build;
import android.os.Environment;

/**
 * Platform features the app adapts to.
 */
public class FeatureChecker {

    /**
     * Shared storage is scoped (Android 10 and later, unless the app runs with legacy storage).
     */
    public static boolean useScopedStorage() {
        // isExternalStorageLegacy exists only from Q on; && skips it on older versions, so the SDK
        // check must stay first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }
}
