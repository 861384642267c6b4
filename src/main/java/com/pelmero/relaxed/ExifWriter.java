package com.pelmero.relaxed;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects EXIF tags and writes them into JPEG data, through the platform's ExifInterface.
 */
public class ExifWriter {

    public static final String TAG_IMAGE_WIDTH = ExifInterface.TAG_IMAGE_WIDTH;
    public static final String TAG_IMAGE_LENGTH = ExifInterface.TAG_IMAGE_LENGTH;
    public static final String TAG_ORIENTATION = ExifInterface.TAG_ORIENTATION;
    public static final String TAG_DATE_TIME = ExifInterface.TAG_DATETIME;
    public static final String TAG_SOFTWARE = ExifInterface.TAG_SOFTWARE;

    private final Map<String, ExifTag> tags = new LinkedHashMap<>();

    public ExifTag buildTag(String name, Object value) {
        // A null value becomes the text "null".
        return new ExifTag(name, String.valueOf(value));
    }

    /**
     * A tag of the same name set before is replaced.
     */
    public void setTag(ExifTag tag) {
        // A replaced tag keeps its first insertion position, because LinkedHashMap keeps key
        // order. Tags are written in that order.
        tags.put(tag.name, tag);
    }

    /**
     * The EXIF orientation value of a clockwise rotation in degrees (0, 90, 180 or 270).
     */
    public static int getOrientationValueForRotation(int degrees) {
        // Degrees are normalised into 0..359 first, so -90 gives ROTATE_270 and 450 gives
        // ROTATE_90. Angles that aren't right angles, such as 45, count as normal.
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Writes jpeg with the collected tags to out.
     */
    public void writeExif(byte[] jpeg, OutputStream out) throws IOException {
        // ExifInterface edits files by path, so the bytes go through a temp file in the cache dir.
        File temp = File.createTempFile("exif", ".jpg", AppContext.getContext().getCacheDir());
        try {
            try (OutputStream file = new FileOutputStream(temp)) {
                file.write(jpeg);
            }
            // The file is reopened after the write closed it, so ExifInterface reads the complete
            // JPEG.
            ExifInterface exif = new ExifInterface(temp.getAbsolutePath());
            for (ExifTag tag : tags.values()) {
                exif.setAttribute(tag.name, tag.value);
            }
            exif.saveAttributes();
            // The edited file is copied to out, which is left open; the caller owns it.
            try (InputStream in = new FileInputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            // The temp file is removed on success and on failure alike.
            temp.delete();
        }
    }

    /**
     * Tags that hold offsets into the file; they change with every write, so comparisons skip them.
     */
    public static final short[] OFFSET_TAGS = {
            (short) 0x8769, // Exif IFD pointer
            (short) 0x8825, // GPS IFD pointer
            (short) 0x0201, // JPEG interchange format
            (short) 0x0111, // strip offsets
            (short) 0xA005, // interoperability IFD pointer
    };

    public static boolean isIgnored(short tag) {
        // A linear scan is enough for five tags.
        for (short offsetTag : OFFSET_TAGS) {
            if (offsetTag == tag) {
                return true;
            }
        }
        return false;
    }
}
