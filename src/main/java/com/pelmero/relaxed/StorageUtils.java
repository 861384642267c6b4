package com.pelmero.relaxed;

import android.Manifest;

import java.io.File;

/**
 * The saved pictures' storage: their name prefix, and the two reasons a save can fail.
 */
public class StorageUtils {
    public static final String fileNamePrefix = "Emotion_";
    /**
     * Below this much free space a picture is not written.
     */
    public static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    public static boolean isStorageFull() {
        File dir = new File(AppContext.getInstance().getImageDir());
        // Walks up to the nearest existing folder, because a folder not yet made reports no usable
        // space.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        // If no folder on the path exists, storage counts as full.
        return dir == null || dir.getUsableSpace() < MIN_FREE_BYTES;
    }

    public static boolean hasStoragePermission() {
        return PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
