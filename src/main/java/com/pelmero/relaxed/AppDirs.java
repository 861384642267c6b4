package com.pelmero.relaxed;

import android.content.Context;

import java.io.File;

/**
 * A named folder of the app's own storage (on external storage when asked and present), created
 * if missing.
 */
public class AppDirs {
    public static String getDir(Context context, String name, boolean external) {
        // The internal files folder is used when external storage is not asked for or is
        // unavailable (null).
        File base = external ? context.getExternalFilesDir(null) : null;
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
