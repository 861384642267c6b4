package com.pelmero.relaxed;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Kinds of media files, told by their paths.
 */
public class MediaFileUtils {

    /**
     * Files in hidden folders (a folder name starting with ".") are no gallery pictures.
     */
    public static boolean isExcluded(String path) {
        // Only the folders above the file are checked: "/sdcard/.thumbs/a.jpg" is excluded, but
        // "/sdcard/DCIM/.a.jpg" is not.
        File parent = new File(path).getParentFile();
        while (parent != null) {
            if (parent.getName().startsWith(".")) {
                return true;
            }
            parent = parent.getParentFile();
        }
        return false;
    }

    public static boolean isGif(String path) {
        return "gif".equals(extension(path));
    }

    public static boolean isVideo(String path) {
        // A path with no extension gives "" here, which maps to no MIME type and so is no video.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
        return mimeType != null && mimeType.startsWith("video/");
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        // "IMG_1.JPG" gives "jpg", and a path with no dot gives "".
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
