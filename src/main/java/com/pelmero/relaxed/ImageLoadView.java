package com.pelmero.relaxed;

import android.graphics.Bitmap;

/**
 * A page that receives the user's picture once ImagePresenter has it (null when unreadable).
 */
public interface ImageLoadView {
    /**
     * ImagePresenter always passes fromMulti as false; check bitmap for null.
     */
    void onBitmapReady(boolean fromMulti, Bitmap bitmap);
}
