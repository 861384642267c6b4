package com.pelmero.relaxed;

import android.graphics.Bitmap;

/**
 * An editor screen as its save presenter and ad presenters see it: it captures what it shows,
 * goes on to sharing once saved, and shows its loading state.
 */
public interface EditView extends MvpView, AdLoadListener {
    /**
     * The edited picture as shown, or null when it can't be captured.
     */
    Bitmap captureBitmap();

    /**
     * Called to go on to sharing once the edited picture has been saved.
     */
    void onShareButtonClick();

    /**
     * Starts the loading state; onResourceReady is where it ends.
     */
    void onShowLoading();

    void onResourceReady();

    /**
     * The page's name, which saved files start with.
     */
    String getPageName();
}
