/*
 * Empties the internal and external cache folders by deleting everything inside them depth-first,
 * leaving both folders themselves in place.
 */
package com.pelmero.relaxed;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders (internal and external); the folders themselves stay.
 */
public class CacheCleaner {

    public static void clear(Context context) {
        clearChildren(context.getCacheDir());
        clearChildren(context.getExternalCacheDir());
    }

    private static void clearChildren(File dir) {
        // A null folder, such as absent external storage, or a failed listing gives null, so
        // nothing is deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are emptied first because File.delete removes a directory only when it is
            // empty.
            if (child.isDirectory()) {
                clearChildren(child);
            }
            child.delete();
        }
    }
}
