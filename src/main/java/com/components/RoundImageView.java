/*
 * An ImageView drawn as a circle with an optional ring. onSizeChanged builds a circular clip path
 * and a padding-offset rect from the new size. onDraw clips to that circle, draws the image in a
 * layer, multiplies it with a white fill of the same circle, and then strokes the ring around
 * contentRect. init reads the ring colour and width from the RoundImageView styleable, with a
 * default width of 4 dp.
 */
package com.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.R;

public class RoundImageView extends AppCompatImageView {

    public Paint fillPaint;
    public Paint strokePaint;
    public Path clipPath = new Path();
    public int borderWidth;
    public RectF contentRect;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Index 0 is read as a colour resource id, defaulting to colorAccent; index 1 is the ring
        // width.
        int strokeColor = typedArray.getResourceId(0, R.color.colorAccent);
        borderWidth = typedArray.getDimensionPixelSize(1, DensityUtils.dpToPx(context, 4f));
        typedArray.recycle();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        // Multiplying by white keeps the image's colours inside the circle unchanged.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        // A width of 0 leaves strokePaint null; onDraw checks the same condition before using it.
        if (borderWidth > 0) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(getResources().getColor(strokeColor));
            strokePaint.setStrokeWidth(borderWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        // The image and the white fill go into one offscreen layer, so the multiply blends only
        // with the image.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(clipPath, fillPaint);
        canvas.restoreToCount(layer);
        if (borderWidth > 0) {
            // Draws a full 360-degree arc, i.e. an oval inscribed in contentRect, which
            // onSizeChanged sets before the first draw.
            canvas.drawArc(contentRect, 0, 360, false, strokePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Centred circle sized by width only: a 100x100 view gets radius 48 at (50, 50). A
        // wider-than-tall view still uses the width.
        clipPath.addCircle(w / 2f, h / 2f, w / 2f - 2, Path.Direction.CCW);
        // Offset by the left and top padding but sized to the full view, so with padding the ring
        // shifts right and down.
        contentRect = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
    }
}
