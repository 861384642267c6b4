/*
 * A press ripple whose state changes only through setState, onPress and the setters, and whose
 * look is fixed in draw. setState starts one ValueAnimator at a time: while pressed it raises
 * progress, and after release it lowers opacity. Each animation frame and each setter that calls
 * changed() tells the listener, and the owning view redraws by calling draw. draw paints the
 * circle into its own layer and, when a mask is set, cuts it to the mask's shape.
 */
package com.pelmero.relaxed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The press ripple of the ripple widgets: a circle of the ripple colour that grows from the touch
 * point (or from the centre, as a circle inside the view) while pressed and fades out on release,
 * cut to the mask drawable (the view's background) when there is one. The view draws it and
 * redraws when the listener is told of a change.
 */
public class RippleEffect {
    public static final long GROW_DURATION = 300L;
    public static final long FADE_DURATION = 200L;
    public static final int DEFAULT_COLOR = 0x263E5061;

    public interface Listener {
        void onRippleChanged(RippleEffect effect);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint maskPaint = new Paint();
    public final Rect bounds = new Rect();
    public Listener listener;
    public boolean circle;
    public int color = DEFAULT_COLOR;
    public Drawable mask;
    public boolean pressed;
    public float centerX;
    public float centerY;
    /** Share of the full radius reached, 0..1. */
    public float progress;
    /** Share of the colour's alpha shown, 0..1. */
    public float opacity;
    public ValueAnimator animator;

    public RippleEffect(Context context) {
        // DST_IN keeps the layer below only where the mask drawn with this paint has alpha, so the
        // ripple circle takes the mask's shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        changed();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * The touch point the ripple grows from.
     */
    public void onPress(float x, float y) {
        centerX = x;
        centerY = y;
        changed();
    }

    /**
     * Only a change between pressed and not pressed starts an animation; the same state passed
     * again returns early.
     */
    public void setState(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
            }
        }
        if (nowPressed == pressed) {
            return;
        }
        pressed = nowPressed;
        // A press shows the full opacity at once and grows from the current progress, so pressing
        // again during a fade carries on from the radius already reached.
        if (pressed) {
            opacity = 1f;
            animate(progress, 1f, GROW_DURATION, true);
        } else {
            // Release keeps the radius and fades from the current opacity.
            animate(opacity, 0f, FADE_DURATION, false);
        }
    }

    public void draw(Canvas canvas) {
        if (opacity <= 0f || bounds.isEmpty()) {
            return;
        }
        // In circle mode the touch point is ignored and the ripple stays centred.
        float cx = circle ? bounds.exactCenterX() : centerX;
        float cy = circle ? bounds.exactCenterY() : centerY;
        // Without circle the radius reaches the farthest corner. With bounds (0,0,100,60) and a
        // touch at (20,10), it is hypot(80,50) ≈ 94.3, so at progress 1 the view is covered.
        // Circle mode gives min(100,60)/2 = 30.
        float maxRadius = circle ? Math.min(bounds.width(), bounds.height()) / 2f
                : (float) Math.hypot(Math.max(cx - bounds.left, bounds.right - cx), Math.max(cy - bounds.top, bounds.bottom - cy));
        paint.setColor(color);
        // The colour's own alpha is scaled by opacity; for example, alpha 200 at opacity 0.5 draws
        // with 100.
        paint.setAlpha((int) (Color.alpha(color) * opacity));
        RectF area = new RectF(bounds);
        // The separate layer makes the DST_IN mask cut only the circle and leave what the view
        // drew beneath untouched.
        int saved = canvas.saveLayer(area, null);
        canvas.drawCircle(cx, cy, maxRadius * progress, paint);
        if (mask != null) {
            canvas.saveLayer(area, maskPaint);
            mask.setBounds(bounds);
            mask.draw(canvas);
            canvas.restore();
        }
        // This composites the ripple layer, masked or not, back onto the canvas.
        canvas.restoreToCount(saved);
    }

    /**
     * Cancelling the running animator stops two animations from writing progress or opacity at
     * once; grow chooses which of the two fields this one drives.
     */
    private void animate(float from, float to, long duration, final boolean grow) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (grow) {
                    progress = value;
                } else {
                    opacity = value;
                    if (value <= 0f) {
                        // Once fully faded, the radius returns to 0 so that the next press grows
                        // from the touch point instead of appearing at full size.
                        progress = 0f;
                    }
                }
                changed();
            }
        });
        animator.start();
    }

    private void changed() {
        if (listener != null) {
            listener.onRippleChanged(this);
        }
    }
}
