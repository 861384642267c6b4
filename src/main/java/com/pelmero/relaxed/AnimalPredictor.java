package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Finds on the device the face that the animal likeness is worked out from, and reports to the
 * hosting screen through Callback: the face goes to the screen's FaceScanCallback.onFaceScanned
 * (an AgeCameraFaceBean in the bitmap's pixels, image scale 1); a bitmap without a face is
 * reported as a problem list. FaceLocator stands in for the on-device face model.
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
        // A recycled bitmap counts as missing, since its pixels can no longer be read.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("no photo to scan");
        }
        FaceInfo face = FaceLocator.locate(bitmap);
        if (face == null) {
            // A photo without a face goes to onAdLoaded as a problem list, not to onAdFailed.
            callback.onAdLoaded(Collections.singletonList(new FaceDetectResult("no face found on the photo")));
        } else if (callback instanceof FaceScanCallback) {
            ((FaceScanCallback) callback).onFaceScanned(FaceBeanConverter.toAgeCameraFace(face, 1f));
        } else {
            // The host implements Callback but not FaceScanCallback, so there is nowhere to send
            // the face.
            callback.onAdFailed(new IllegalStateException("host takes no face"));
        }
    }

    public interface Callback {
        /**
         * The scan found problems (a photo without a face); the list holds them.
         */
        void onAdLoaded(@NonNull List<FaceDetectResult> items);

        void onAdFailed(@NonNull Exception e);
    }
}
