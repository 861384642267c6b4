package com.pelmero.relaxed;

import android.graphics.Bitmap;

/**
 * A screen that shows a cut-out: the presenter hands it the bitmap once it is ready.
 */
public interface MattingView extends MvpView {
    void onBitmapReady(boolean hasAlpha, Bitmap bitmap);

    void refreshMatting();
}
