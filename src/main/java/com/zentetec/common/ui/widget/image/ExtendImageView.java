/*
 * Lets a pluggable ImageProcessor draw on the canvas before the image itself is drawn, then undoes
 * the processor's canvas changes.
 */
package com.zentetec.common.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelmero.relaxed.ImageProcessor;

/**
 * An image view whose drawing an ImageProcessor shapes (e.g. rounds its corners).
 */
public class ExtendImageView extends AppCompatImageView {
    public ImageProcessor processor;

    public ExtendImageView(Context context) {
        super(context);
    }

    public ExtendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view is invalidated so the new processor takes effect on the next frame; null goes back
     * to plain drawing.
     */
    public void setImageProcessor(ImageProcessor processor) {
        this.processor = processor;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (processor == null) {
            super.onDraw(canvas);
            return;
        }
        // Restoring to the saved count removes any clip or transform the processor left on the
        // canvas, so it cannot spill into the drawing of later views.
        int save = canvas.save();
        processor.onDraw(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
