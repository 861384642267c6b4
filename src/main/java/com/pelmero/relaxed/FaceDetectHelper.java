package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.zentetec.common.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan page's on-device face detection: looks for the faces on a bitmap off the main thread
 * (FaceLocator, in place of the ML face detector) and answers on the main thread.
 */
public class FaceDetectHelper {
    public final Callback callback;

    public FaceDetectHelper(Callback callback) {
        this.callback = callback;
    }

    /**
     * Answers onPresentersChanged with the faces found (an empty list when there is none), or
     * onDetectFailed when there is no bitmap to look at.
     */
    public void detect(final Bitmap bitmap) {
        // Start is always reported first, so a failure for a missing or recycled bitmap still
        // follows a start.
        callback.onDetectStart();
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onDetectFailed(new IllegalArgumentException("no bitmap to detect"));
            return;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                // FaceLocator gives at most one face, so the list holds zero or one.
                final List<FaceInfo> faces = new ArrayList<>();
                FaceInfo face = FaceLocator.locate(bitmap);
                if (face != null) {
                    faces.add(face);
                }
                // The worker reads the bitmap, so the caller must not recycle it before the answer
                // arrives.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        // There is no detach check here; the callback is answered even if its page
                        // has gone.
                        callback.onPresentersChanged(faces);
                    }
                });
            }
        });
    }

    public interface Callback {
        /**
         * The faces found; the scan needs exactly one.
         */
        void onPresentersChanged(@NonNull List<FaceInfo> faces);

        void onDetectStart();

        void onDetectFailed(@NonNull Exception e);

        void onLoadFailed(@NonNull Exception e);

        void onFaceListUpdated(@NonNull List<FaceInfo> faces);
    }
}
