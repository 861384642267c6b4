package com.pelmero.relaxed;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size of the app's caches (internal and external cache folders), as text for the settings page.
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    static long sizeOf(File file) {
        // The external cache folder is null when that storage is unavailable, and it then counts
        // as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles() gives null on an I/O error or without permission, so such a folder adds
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
