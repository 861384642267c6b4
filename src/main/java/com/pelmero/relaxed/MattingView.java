package com.pelmero.relaxed;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A screen of the cut-out: the presenter hands it the background templates and, once it is ready,
 * the cut-out bitmap (a transparent background around the subject).
 */
public interface MattingView extends MvpView {
    /**
     * Takes the background templates. The cut-out arrives separately through onBitmapReady, and
     * screens override showError and refreshMatting only when they need them.
     */
    void showMaterialItems(List<MaterialItem> items);

    /**
     * hasAlpha is false when no cut-out could be made; the bitmap is then null.
     */
    void onBitmapReady(boolean hasAlpha, Bitmap bitmap);

    /**
     * The cut-out failed; a screen that shows no cut-out has nothing to say.
     */
    default void showError() {
    }

    /**
     * The home page drops its pending cut-out work; the editor keeps its own.
     */
    default void refreshMatting() {
    }
}
