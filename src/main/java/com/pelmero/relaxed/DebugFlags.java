package com.pelmero.relaxed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether this is a debug build of the app (the debuggable flag of its manifest).
 */
public class DebugFlags {

    /** Tag of the debug log lines of the usage statistics. */
    public static final String TAG = "UsageStats";

    public static boolean isDebug() {
        Context context = AppContext.getContext();
        // False while no application context is set, so early calls see a release build.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
