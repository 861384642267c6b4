package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Callbacks of FaceDetectPresenter while it looks for the face on a photo.
 */
public interface FaceDetectCallback {
    /**
     * The photo was read but holds no face.
     */
    void onNoFaceDetected();

    /**
     * The detection state changed. reason is a string resource id telling why, such as
     * detect_face_error.
     */
    void onStatusChanged(boolean bw, int reason, int triggerId, int collectId);

    /**
     * For an unreadable photo, FaceDetectPresenter passes a FileNotFoundException naming the path.
     */
    void onError(@NonNull Exception e);

    void onItemsLoaded(@NonNull List<FaceDetectResult> items);

    /**
     * done and detectFace report whether the search has ended and whether it found a face.
     */
    void onResultReady(boolean done, boolean detectFace);
}
