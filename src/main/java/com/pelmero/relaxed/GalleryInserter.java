package com.pelmero.relaxed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Registers saved pictures with the device gallery (the media store) and writes their EXIF data.
 */
public class GalleryInserter {

    public interface OnInsertListener {
        /**
         * On the main thread; uri is null when the gallery refused the picture.
         */
        void onInsertComplete(Uri uri);
    }

    public static void setExifData(File file, int width, int height, int orientation, long timeMillis,
                                   Location location) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
        exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));
        exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                String.valueOf(ExifWriter.getOrientationValueForRotation(orientation)));
        exif.setAttribute(ExifInterface.TAG_DATETIME,
                new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(timeMillis)));
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(latitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude >= 0 ? "N" : "S");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(longitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude >= 0 ? "E" : "W");
        }
        exif.saveAttributes();
    }

    /**
     * Degrees as EXIF "d/1,m/1,s/1000".
     */
    private static String toRational(double degrees) {
        degrees = Math.abs(degrees);
        int d = (int) degrees;
        double minutes = (degrees - d) * 60;
        int m = (int) minutes;
        int s = (int) Math.round((minutes - m) * 60 * 1000);
        return d + "/1," + m + "/1," + s + "/1000";
    }

    /**
     * Inserts the picture off the main thread and reports the gallery's uri to listener.
     */
    public static void insertImage(Activity activity, String displayName, String mimeType, long dateTaken,
                                   Location location, int orientation, int size, String path, int width,
                                   int height, final OnInsertListener listener) {
        final ContentResolver resolver = activity.getContentResolver();
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, displayName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.SIZE, size);
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                try {
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (RuntimeException e) {
                    Logger.e("GalleryInserter", "insert failed: " + e.getMessage());
                }
                final Uri inserted = uri;
                if (listener != null) {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInsertComplete(inserted);
                        }
                    });
                }
            }
        });
    }
}
