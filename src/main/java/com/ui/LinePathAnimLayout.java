/*
 * Draws two stroked segments of fixed length that chase each other around the rounded-rectangle
 * border of a card. onSizeChanged builds the closed border path, measures its perimeter and
 * derives the gap between the segments. startAnimation only records the request until that path
 * exists, and onSizeChanged carries it out once the size is known. A repeating linear animator
 * feeds a progress fraction from 0 to 1. Each onDraw cuts both segments out of the border at that
 * fraction, wrapping past the path's end back to its start; detaching cancels the animator and
 * reattaching restarts it while a start is still requested.
 */
package com.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.zentetec.common.sdk.R;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.DensityUtils;

public class LinePathAnimLayout extends CardView {
    /**
     * Computed once when the class loads; the border path is inset by half of this so the whole
     * stroke stays inside the view.
     */
    public static final float strokeWidth = DensityUtils.dpToPx(AppContext.getContext(), 5.f);//线宽

    static {
        // Result is discarded; the call only runs DensityUtils once during class initialization.
        DensityUtils.dpToPx(AppContext.getContext(), 4.0F);
    }

    public static final float cornerRadius = DensityUtils.dpToPx(AppContext.getContext(), 12.0F);//直角边转弧线的半径
    /**
     * In pixels and tied to the screen width, not the view size, so a small view can have a
     * perimeter shorter than two segments; gap then comes out negative and the segments overlap.
     */
    public static final float segmentLength = DensityUtils.getScreenWidth() * 3.0F / 4.0F;//线段的长度
    public ValueAnimator animator;
    public PathMeasure borderMeasure;

    //path测量器
    public PathMeasure copyMeasure;

    //画笔
    public Paint linePaint;
    public int lineColor;
    public Path borderPath;
    public Path firstSegmentPath;
    public Path secondSegmentPath;

    /**
     * Perimeter of the border path, set in onSizeChanged and used to wrap segment offsets back to
     * the start.
     */
    public float pathLength;
    public float gap;
    /**
     * Fraction of one lap from 0 to 1, written by the animator's update listener and read in
     * onDraw.
     */
    public float progress;

    /**
     * Set by startAnimation and never cleared here, so later size changes and reattaching start
     * the animation again.
     */
    public boolean startRequested;

    public LinePathAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathAnimLayout(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When the lineColor attribute is absent the paint falls back to the built-in default
        // colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinePathAnimLayout, defStyleAttr, -1);
        lineColor = typedArray.getColor(R.styleable.LinePathAnimLayout_lineColor, Color.parseColor("#FFEF4E"));
        typedArray.recycle();

        borderMeasure = new PathMeasure();
        copyMeasure = new PathMeasure();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);

        // A ViewGroup such as CardView skips onDraw by default, so without this the segments would
        // never be drawn.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The segment paths exist only after onSizeChanged has built a border for a view at least
        // four corner radii tall.
        if (firstSegmentPath == null) {
            return;
        }
        // Nothing is drawn unless the animator is running, so a cancelled or never-started
        // animation leaves only the plain card.
        if (animator == null || !animator.isRunning()) {
            return;
        }

        // 第一条线
        firstSegmentPath.reset();
        // Example: with pathLength 2000 and segmentLength 750, progress 0.8 gives a start of 1600
        // and an end of 2350.
        float firstStart = pathLength * progress;
        float firstEnd = firstStart + segmentLength;
        borderMeasure.getSegment(firstStart, firstEnd, firstSegmentPath, true);
        // getSegment stops at the path's end, so the 350 that overflows in the example is taken
        // again from distance 0 as a second sub-path.
        if (firstEnd > pathLength) {
            borderMeasure.getSegment(0, firstEnd - pathLength, firstSegmentPath, true);
        }

        // 第二条线
        secondSegmentPath.reset();
        // The second segment begins one gap after the first ends; one subtraction wraps it, so
        // 2350 + 250 = 2600 becomes 600 and the segment ends at 1350.
        float secondStart = firstEnd + gap;
        if (secondStart > pathLength) secondStart = secondStart - pathLength;
        float secondEnd = secondStart + segmentLength;
        copyMeasure.getSegment(secondStart, secondEnd, secondSegmentPath, true);
        if (secondEnd > pathLength) {
            copyMeasure.getSegment(0, secondEnd - pathLength, secondSegmentPath, true);
        }

        canvas.drawPath(firstSegmentPath, linePaint);
        canvas.drawPath(secondSegmentPath, linePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Too short a view builds no path, so the segment paths stay as an earlier size left them
        // (null on first layout) and a requested start stays pending.
        if (h < cornerRadius * 4) {
            return;
        }

        float inset = strokeWidth * 0.5f;
        RectF rectF = new RectF(inset, inset, w - inset, h - inset);

        // Path
        borderPath = new Path();
        // The path starts on the right edge one radius below the top and runs counter-clockwise on
        // screen: top-right arc, top edge, top-left arc, left edge, bottom-left arc, bottom edge,
        // bottom-right arc, then back up to the start.
        borderPath.moveTo(rectF.right, rectF.top + cornerRadius);
        borderPath.arcTo(new RectF(rectF.right - cornerRadius * 2, rectF.top, rectF.right, rectF.top + cornerRadius * 2), 0, -90);
        borderPath.lineTo(rectF.left + cornerRadius, rectF.top);
        borderPath.arcTo(new RectF(rectF.left, rectF.top, rectF.left + cornerRadius * 2, rectF.top + cornerRadius * 2), -90, -90);
        borderPath.lineTo(rectF.left, rectF.bottom - cornerRadius);
        borderPath.arcTo(new RectF(rectF.left, rectF.bottom - cornerRadius * 2, rectF.left + cornerRadius * 2, rectF.bottom), 180, -90);
        borderPath.lineTo(rectF.right - cornerRadius, rectF.bottom);
        borderPath.arcTo(new RectF(rectF.right - cornerRadius * 2, rectF.bottom - cornerRadius * 2, rectF.right, rectF.bottom), 90, -90);
        borderPath.lineTo(rectF.right, rectF.top + cornerRadius);

        borderMeasure.setPath(borderPath, false);
        // The second segment is cut from its own measure over a copy of the same border, so the
        // two extractions don't share a PathMeasure.
        copyMeasure.setPath(new Path(borderPath), false);

        pathLength = borderMeasure.getLength();

        firstSegmentPath = new Path();
        secondSegmentPath = new Path();

        // gap
        gap = (pathLength - segmentLength * 2) * 0.5f;

        // Starts an animation requested before the view had a size, and restarts it from 0 on
        // every later size change.
        if (startRequested) {
            startAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only resumes an animator that startAnimation already created; one never created is
        // started from onSizeChanged instead.
        if (startRequested && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // startRequested stays true, so onAttachedToWindow resumes the animation after
        // reattaching.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Records the request before anything else, so a call made before layout is deferred until
     * onSizeChanged has built the path.
     */
    public void startAnimation() {
        startRequested = true;
        if (firstSegmentPath == null) {
            return;
        }
        if (animator == null) {
            // Created once and reused by later calls, which only restart it.
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animator.setDuration(1700);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // A 250 ms delay comes before the first cycle; each 1700 ms cycle is one full lap and
            // repeats indefinitely.
            animator.setStartDelay(250);
        }
        // Cancelling first makes each call restart from progress 0, even while already running.
        animator.cancel();
        animator.start();


    }
}
