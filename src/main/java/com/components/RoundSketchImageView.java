/*
 * A Sketch image view clipped to a rounded rectangle when radius is non-zero. setRadius only
 * stores the value and the path is built in onSizeChanged, so the radius takes effect only if it
 * is set before the view gets its size or before a later size change.
 */
package com.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import me.panpf.sketch.SketchImageView;

public class RoundSketchImageView extends SketchImageView {

    public Path clipPath;
    public RectF roundRect;
    public int radius;

    public Paint paint = new Paint();

    public RoundSketchImageView(Context context) {
        this(context, null);
    }

    public RoundSketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the clip limited to this view's drawing.
        canvas.save();
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With radius 0 no path is built, and draw then skips clipping.
        if (radius != 0) {
            if (clipPath == null) {
                clipPath = new Path();
                roundRect = new RectF();
            }
            clipPath.reset();
            roundRect.set(0, 0, getWidth(), getHeight());
            // The same radius is used on both axes, e.g. a 200x100 view with radius 16 gets
            // 16-pixel corners.
            clipPath.addRoundRect(roundRect, radius, radius, Path.Direction.CW);
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
