/*
 * Draws a PreviewSize element as a bitmap whose centre is stored as fractions of the view's width
 * and height and whose size is its pixel width and height times scale. Touches change that shared
 * object directly: a one-finger drag goes through moveBy, which clamps the centre to the view and
 * snaps it to the middle lines, and a two-finger pinch sets scale from the change in finger
 * spacing, held between MIN_SCALE and MAX_SCALE. onDraw reads the same fields, adding a frame
 * while selected and editable and a dashed line for each active snap.
 */
package com.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.PreviewSize;

/**
 * Shows one element (the cut-out) over the template. While editable the user drags it with one
 * finger and scales it with two; while dragged its centre snaps to the template's middle lines,
 * which are drawn as alignment lines. A selected element has a frame; clearElement drops the frame
 * and lines and keeps the element in the picture.
 */
public class RuleLineElementContainerView extends View {
    public static final float MIN_SCALE = 0.2f;
    public static final float MAX_SCALE = 5f;

    public PreviewSize element;
    public boolean editable = true;
    public boolean selected;
    public boolean alignX;
    public boolean alignY;
    /**
     * Reused by getElementRect on every draw and touch, so a caller must copy it before keeping
     * it.
     */
    public final RectF elementRect = new RectF();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 6dp in pixels: a centre nearer than this to a middle line snaps onto it.
     */
    public final float snapDistance;

    public boolean dragging;
    public boolean zooming;
    public float lastX;
    public float lastY;
    /**
     * Finger distance and element scale when the second finger went down; the pinch scales
     * relative to these.
     */
    public float startSpacing;
    public float startScale;
    /** Where the drag has taken the centre, before snapping. */
    public float rawX;
    public float rawY;

    public RuleLineElementContainerView(Context context) {
        this(context, null);
    }

    public RuleLineElementContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleLineElementContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        snapDistance = DensityUtils.dpToPx(context, 6f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#FF5462"));
        linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1f));
        linePaint.setPathEffect(new DashPathEffect(new float[]{12f, 8f}, 0f));
    }

    public void setElement(PreviewSize element) {
        this.element = element;
        // A new element starts selected; a null one clears the selection.
        selected = element != null;
        invalidate();
    }

    public void clearElement() {
        // element is kept, so onDraw still paints the bitmap, only without the frame and lines.
        selected = false;
        alignX = false;
        alignY = false;
        invalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Clearing both gesture modes means that when editing is turned back on, a move without a
        // fresh down does nothing.
        if (!editable) {
            dragging = false;
            zooming = false;
        }
        invalidate();
    }

    /**
     * The view's size changed with the template: lay the element out again.
     */
    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    /**
     * Example: a 200x100 element at scale 1.5 with centre 0.5, 0.25 in a 1000x800 view is 300x150
     * around 500, 200, giving left 350, top 125, right 650, bottom 275. element must not be null.
     */
    public final RectF getElementRect() {
        float w = element.width * element.scale;
        float h = element.height * element.scale;
        float cx = element.centerX * getWidth();
        float cy = element.centerY * getHeight();
        elementRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        return elementRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (element == null || element.bitmap == null) {
            return;
        }
        RectF rect = getElementRect();
        // A null source rect draws the whole bitmap stretched into the element rectangle, so scale
        // resizes the picture.
        canvas.drawBitmap(element.bitmap, null, rect, bitmapPaint);
        if (selected && editable) {
            canvas.drawRect(rect, framePaint);
        }
        if (alignX) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), linePaint);
        }
        if (alignY) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to views below; a zero-size view is refused too, since
        // moveBy divides by width and height.
        if (!editable || element == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture must start inside the element; a down elsewhere is not taken, so the
                // rest of that gesture does not come here.
                if (!getElementRect().contains(event.getX(), event.getY())) {
                    return false;
                }
                dragging = true;
                selected = true;
                lastX = event.getX();
                lastY = event.getY();
                // rawX and rawY start from the stored centre and then follow the finger: after a
                // snap the element sits on the line while raw keeps moving, and the element leaves
                // the line once raw is a snap distance away.
                rawX = element.centerX * getWidth();
                rawY = element.centerY * getHeight();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third changes nothing and the pinch
                // keeps its start values.
                if (event.getPointerCount() == 2) {
                    zooming = true;
                    dragging = false;
                    startSpacing = spacing(event);
                    startScale = element.scale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: fingers 100 px apart at scale 1 and then 250 px apart give 2.5; 10 px
                // apart gives 0.1, held at 0.2. A startSpacing of 0 would divide by zero, so no
                // scaling happens then.
                if (zooming && event.getPointerCount() >= 2 && startSpacing > 0) {
                    element.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * spacing(event) / startSpacing));
                } else if (dragging) {
                    moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the pinch without resuming the drag, since
                // dragging was cleared when the pinch began; the remaining finger does nothing
                // until a new gesture.
                zooming = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                zooming = false;
                // The lines show only during a drag; the centre keeps its snapped value after
                // release.
                alignX = false;
                alignY = false;
                break;
            default:
                break;
        }
        // Every taken event redraws, even one that changed nothing.
        invalidate();
        return true;
    }

    /**
     * Moves the centre by dx, dy pixels, keeps it on the template and snaps it to the middle lines.
     */
    public final void moveBy(float dx, float dy) {
        // Example: in a 1000 px wide view with a 12 px snap distance, rawX 495 sets alignX and
        // centreX 0.5, while rawX 520 gives 0.52. Clamping keeps the centre within 0..width, so up
        // to half the element can hang off an edge.
        rawX = Math.max(0, Math.min(getWidth(), rawX + dx));
        rawY = Math.max(0, Math.min(getHeight(), rawY + dy));
        alignX = Math.abs(rawX - getWidth() / 2f) < snapDistance;
        alignY = Math.abs(rawY - getHeight() / 2f) < snapDistance;
        element.centerX = alignX ? 0.5f : rawX / getWidth();
        element.centerY = alignY ? 0.5f : rawY / getHeight();
    }

    /**
     * Distance between the first two pointers; the event must hold at least two, which both
     * callers check through the pointer count.
     */
    public static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
