package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.components.EmotionEditActivity;
import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;

/**
 * After the GIF is encoded: a file that decodes (options hold its bounds) is added to the gallery
 * and shown for sharing; otherwise the page tells why it could not be saved.
 */
public class GifSaveThread extends Thread {
    public final EmotionEditActivity activity;
    public final File file;
    public final BitmapFactory.Options options;
    public final Bitmap[] frames;

    public GifSaveThread(EmotionEditActivity activity, File file, BitmapFactory.Options options, Bitmap[] frames) {
        this.activity = activity;
        this.file = file;
        this.options = options;
        this.frames = frames;
    }

    @Override
    public void run() {
        if (!file.exists() || file.length() == 0 || options.outWidth <= 0 || options.outHeight <= 0) {
            EmotionEditActivity.showStorageErrorFor(activity);
            return;
        }
        GalleryInserter.insertImage(activity, file.getName(), "image/gif", file.lastModified(), null, 0,
                (int) file.length(), file.getAbsolutePath(), options.outWidth, options.outHeight, null);
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                EmotionEditActivity.setStoragePendingFor(activity, false);
                activity.hideLoading();
                activity.showGif(file);
            }
        });
    }
}
