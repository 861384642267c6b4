package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Works out on the device which animal the face on a photo looks like, and reports to the
 * hosting screen through Callback. The likeness itself is not computed yet: a scan of a readable
 * photo reports a failure, so the screen shows its error path.
 */
public class AnimalPredictor {

    public Callback callback;

    /**
     * Takes the callback from the hosting screen. Throws when the screen does not implement
     * Callback, so the caller can fall back to the plain face detection.
     */
    public void init(Context context) {
        if (!(context instanceof Callback)) {
            throw new IllegalArgumentException("host must implement AnimalPredictor.Callback");
        }
        callback = (Callback) context;
    }

    /**
     * Throws when there is no readable photo, so the caller can fall back to the plain face
     * detection.
     */
    public void scan(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("no photo to scan");
        }
        callback.onAdFailed(new UnsupportedOperationException("animal likeness is not computed yet"));
    }

    public interface Callback {
        /**
         * The scan ended. An empty list means the photo was scanned; otherwise it holds the
         * problems found.
         */
        void onAdLoaded(@NonNull List<FaceDetectResult> items);

        void onAdFailed(@NonNull Exception e);
    }
}
