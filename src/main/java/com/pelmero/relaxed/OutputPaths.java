package com.pelmero.relaxed;

import android.content.Context;

import java.io.File;

/**
 * The file a finished picture is written to: in the folder of saved pictures (or the cache),
 * named by the time, with the extension of its type.
 */
public class OutputPaths {
    public static final int TYPE_GIF = 4;

    public static File createFile(Context context, int type, boolean inCache) {
        // The cache option uses the app's private cache folder; otherwise the image folder is
        // used. Either folder is created when missing.
        File dir = inCache ? context.getCacheDir() : new File(AppContext.getInstance().getImageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = StorageUtils.fileNamePrefix + BitmapUtils.formatTimestamp(System.currentTimeMillis())
                + (type == TYPE_GIF ? ".gif" : ".jpg");
        return new File(dir, name);
    }
}
