package com.pelmero.relaxed;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Reads the paths of the pictures in the device gallery (newest first) and keeps them for the
 * photo pages. Runs off the main thread.
 */
public class GalleryScanner {

    private static final GalleryScanner instance = new GalleryScanner();

    private volatile List<String> imagePaths = Collections.emptyList();

    public static GalleryScanner getInstance() {
        return instance;
    }

    public void scan() {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = AppContext.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            Logger.e("GalleryScanner", "no storage permission: " + e.getMessage());
        }
        imagePaths = paths;
    }

    /**
     * One of the gallery's pictures at random, for the picker's auto-select; null when the last
     * scan found none.
     */
    public String pickRandomPath() {
        List<String> paths = imagePaths;
        if (paths.isEmpty()) {
            return null;
        }
        return paths.get(new Random().nextInt(paths.size()));
    }
}
