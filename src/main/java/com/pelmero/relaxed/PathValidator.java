package com.pelmero.relaxed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Where a save path lies, and streams to it.
 */
public class PathValidator {

    /**
     * A folder of the shared storage (the media store's area), outside the app's own folders.
     */
    public static boolean isMediaStorePath(String path) {
        String shared = Environment.getExternalStorageDirectory().getAbsolutePath();
        File own = AppContext.getContext().getExternalFilesDir(null);
        String absolute = new File(path).getAbsolutePath();
        // A plain string-prefix test. With shared storage at "/storage/emulated/0" and own files
        // under ".../Android/data/<pkg>/files", "/storage/emulated/0/Pictures/a.jpg" is true and
        // ".../Android/data/<pkg>/cache/b.jpg" is false. When there is no own folder, only the
        // shared prefix counts.
        return absolute.startsWith(shared)
                && (own == null || !absolute.startsWith(own.getParentFile().getAbsolutePath()));
    }

    /**
     * A stream to the file at path through the content resolver; mode as ContentResolver takes it,
     * empty for write ("w").
     */
    public static OutputStream openOutputStream(Context context, String path, String mode)
            throws FileNotFoundException {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing folders are made first, since a file cannot be opened in a folder that does not
        // exist.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // mode must not be null; "" becomes "w".
        return context.getContentResolver().openOutputStream(Uri.fromFile(file), mode.isEmpty() ? "w" : mode);
    }
}
