package com.pelmero.relaxed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's cache folder for working copies of photos (crops, picked and model photos), and file
 * copying.
 */
public class FileUtils {
    /**
     * Read once when the class loads, so AppContext must be ready before FileUtils is first
     * touched.
     */
    public static final String CACHE_DIR = AppContext.getContext().getCacheDir().getAbsolutePath();

    /**
     * Copies src to dst, making dst's folder when it is missing.
     */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        // The copy fails before opening anything when the missing folder can't be made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        // Both streams close even if the copy fails. An existing dst is overwritten, and a failed
        // copy can leave it partly written.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
