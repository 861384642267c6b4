/*
 * Draws its current child after putting the state's Xfermode on that child's Paint, so the child
 * blends with what is already on the canvas. findPaint finds the Paint by unwrapping nested
 * containers. draw depends on state2 holding both the child and the mode.
 */
package com.zentetec.common.ui.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * Xfermode DrawableContainer
 */
public class XfermodeDrawable extends DrawableContainer{
    public XfermodeState state2;


    public static abstract class XfermodeState extends ContainerState {
        protected XfermodeState() {
            super(null, null);
        }
        public Xfermode xfermode;
    }

    /**
     * Nested XfermodeDrawables are checked before the general container case, since they are
     * containers too, and give null. Other containers recurse into their current child. Any
     * unlisted type gives null, and then no mode is applied.
     */
    public static Paint findPaint(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof XfermodeDrawable) return null; //Not supported
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getPaint();
        }

        if (drawable instanceof NinePatchDrawable) {
            return ((NinePatchDrawable) drawable).getPaint();
        }

        if (drawable instanceof ShapeDrawable) {
            return ((ShapeDrawable) drawable).getPaint();
        }

        if (drawable instanceof ImageDrawable) {
            return ((ImageDrawable) drawable).getPaint();
        }

        if (drawable instanceof DrawableContainer) {
            DrawableContainer container = ((DrawableContainer)drawable);
            return findPaint(container.getDrawable());
        }

        return null;


    }



    @Override
    public void draw(Canvas canvas) {
        Paint paint = findPaint(state2.mDrawable);
        Xfermode xor = state2.xfermode;
        // The mode is set only when it differs, and it stays on the child's paint after this draw.
        if (paint != null && paint.getXfermode()!=xor)
            paint.setXfermode(xor);

        super.draw(canvas);
    }
}
