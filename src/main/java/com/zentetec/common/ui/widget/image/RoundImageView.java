/*
 * Image view that rounds its image corners by handing a RoundCornerProcessor to setImageProcessor.
 * While autoRadius is true, every size change sets the radius to half the width, which gives a
 * circle on square views. Either explicit setRadius switches that off for good.
 */
package com.zentetec.common.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmero.relaxed.ImageProcessor;
import com.pelmero.relaxed.RoundCornerProcessor;

/**
 * RoundedImageView
 */
public class RoundImageView extends ExtendImageView {

    public boolean autoRadius = true;

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public final void init() {
    }


    public ImageProcessor imageProcessor;
    /**
     * A radius of zero or less clears the processor. An existing RoundCornerProcessor is updated
     * in place, otherwise a new one is made, and it is passed on again every time.
     */
    private void setRadiusInner(int circleRadius) {
        if(circleRadius<=0){
            imageProcessor = null;
        }else{
            if (imageProcessor != null && imageProcessor instanceof RoundCornerProcessor) {
                ((RoundCornerProcessor) imageProcessor).setRadius(circleRadius);
            }else {
                imageProcessor = new RoundCornerProcessor(circleRadius);
            }
        }

        setImageProcessor(imageProcessor);
    }

    /**
     * The per-corner array always gets a fresh processor rather than reusing the current one.
     */
    private void setRadiusInner(float[] radii) {
        imageProcessor = new RoundCornerProcessor(radii);
        setImageProcessor(imageProcessor);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (autoRadius) {
            // A width of 120 gives a radius of 60, while a width of 1 gives 0, which removes
            // rounding.
            setRadiusInner(w / 2);
        }
    }

    public void setRadius(int radius) {
        // Cleared first, so later size changes cannot overwrite the explicit radius.
        autoRadius = false;
        setRadiusInner(radius);
    }

    public void setRadius(float[] radius) {
        autoRadius = false;
        setRadiusInner(radius);
    }
}
