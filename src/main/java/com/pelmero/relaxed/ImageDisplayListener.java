package com.pelmero.relaxed;

import android.graphics.drawable.Drawable;

import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

/**
 * Follows one image display of a SketchImageView: started, then completed, failed or cancelled.
 */
public interface ImageDisplayListener {
    void onStarted();

    /**
     * Exactly one of onCompleted, onError and onCanceled ends each display that onStarted began.
     */
    void onCompleted(Drawable drawable, ImageFrom imageFrom, DisplayInfo displayInfo);

    void onError(ErrorCause errorCause);

    void onCanceled(CancelCause cancelCause);
}
