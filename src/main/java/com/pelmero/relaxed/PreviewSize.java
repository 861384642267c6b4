package com.pelmero.relaxed;

import android.graphics.Bitmap;

/**
 * The cut-out as an element on a template: its picture, its base size in pixels (the longer side
 * fitted to the editor's element size) and where the user put it: its centre as a share of the
 * template's width and height, and its scale over the base size.
 */
public class PreviewSize {
    public final int width;
    public final int height;
    public final Bitmap bitmap;
    /**
     * 0.5 is the middle, and 1 is the base size. A 200-pixel base side at scale 1.5 shows at 300
     * pixels.
     */
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public float scale = 1f;

    public PreviewSize(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    /**
     * A template was shown under the element: it starts again in the middle at its base size.
     */
    public void onPreviewShown() {
        centerX = 0.5f;
        centerY = 0.5f;
        scale = 1f;
    }
}
