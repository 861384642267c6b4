/*
 * Reports whether shared external storage is mounted for reading and writing.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.os.Environment;

public class ExternalStorage {
    /**
     * Shared storage is mounted and writable.
     */
    public static boolean isAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
