package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zentetec.common.utils.thread.ThreadPool;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Presenter of the cut-out ("matting") screens; its view gets the background templates and the
 * cut-out bitmap. The cut-out runs off the main thread (CutoutSegmenter) and its result comes
 * back on the main thread. The home page keeps one and releases its tasks when the matting entry
 * is refreshed: a released presenter drops the results still under way.
 */
public class MattingPresenter extends BasePresenter<MattingView> {
    /** The photo is cut out with its longer side at most this many pixels. */
    public static final int MAX_SIDE = 1024;

    /**
     * Raised by each cutout call and by release; a result is delivered only while this still
     * equals its task's number.
     */
    public int generation;

    public MattingPresenter(Context context) {
        super(context);
    }

    /**
     * Hands the view the background templates the app ships.
     */
    public void init() {
        MattingView view = getView();
        if (view != null) {
            view.showMaterialItems(FunctionResultTracker.getInstance().getItems());
        }
    }

    public void loadFromPath(String path) {
        cutout(path, null);
    }

    public void setBitmap(Bitmap bitmap) {
        cutout(null, bitmap);
    }

    @Override
    public void release() {
        // Makes every cut-out under way stale, so its result is dropped even if a view attaches
        // again.
        generation++;
        super.release();
    }

    public final void cutout(final String path, final Bitmap photo) {
        final int task = ++generation;
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                try {
                    Bitmap source = photo != null ? fit(photo) : decode(path);
                    if (source != null) {
                        result = CutoutSegmenter.cutout(source);
                    }
                } catch (RuntimeException | OutOfMemoryError e) {
                    LogUtil.e("MattingPresenter", "cut-out failed: " + e);
                }
                final Bitmap cutout = result;
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        MattingView view = getView();
                        if (task != generation || view == null) {
                            return;
                        }
                        // The first argument is true only with a cut-out; a null one is followed
                        // by showError.
                        view.onBitmapReady(cutout != null, cutout);
                        if (cutout == null) {
                            view.showError();
                        }
                    }
                });
            }
        });
    }

    /**
     * The photo at the path, subsampled until its longer side is at most twice MAX_SIDE, then
     * scaled to MAX_SIDE; null when it can't be read.
     */
    public static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        // Unreadable or not an image: null before any pixels are decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // 4000x3000: 4000 exceeds 2048 and 2000 does not, so sample 2 decodes 2000x1500, which fit
        // scales to 1024x768.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decodeStream(path, options);
        return bitmap == null ? null : fit(bitmap);
    }

    public static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        // A fresh stream for each pass, closed on every path; a file that can't be opened gives
        // null.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap fit(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float scale = MAX_SIDE * 1.0f / longer;
        // Math.max keeps a thin side at least 1 pixel: 3000x1 scales by 0.34, which would round to
        // 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
