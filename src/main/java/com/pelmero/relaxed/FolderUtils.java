package com.pelmero.relaxed;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files, made on first use.
 */
public class FolderUtils {

    /**
     * The folder name under the app's private files (internal) or its external files, falling
     * back to the private ones when no external storage is mounted.
     */
    public static String getFolderPath(Context context, String name, boolean internal) {
        // internal skips external storage entirely.
        File root = internal ? null : context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, hence the fallback.
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
