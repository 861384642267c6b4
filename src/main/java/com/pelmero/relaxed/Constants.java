package com.pelmero.relaxed;

import android.os.Environment;

/**
 * App-wide constants.
 */
public final class Constants {

    /**
     * Root of the pictures the app saves: the shared DCIM folder.
     */
    public static final String ROOTPATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
}
