/*
 * A RelativeLayout that owns a RippleEffect and forwards its size, touch positions, drawable state
 * and background to it. The attributes must be read before initEffect, which applies the circle
 * flag and color to the new effect. onSizeChanged keeps the effect bounds and the rounded clip
 * rectangle in step with the view. Changes that the effect reports come back through
 * onRippleChanged as an invalidate, and dispatchDraw then draws the effect beneath the children.
 */
package com.zentetec.common.ui.widget.ripple;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentetec.common.R;
import com.pelmero.relaxed.RippleEffect;

/**
 * 水波效果相对布局
 */
public class RippleRelativeLayout extends RelativeLayout implements RippleEffect.Listener {

    /**
     * Gates drawing, press forwarding and state forwarding; masks and bounds still reach the
     * effect while it is false.
     */
    public boolean effectEnabled = true;

    public RippleEffect effect;

    public boolean buttonCircle;
    public int rippleColor;
    public int roundRadius;

    /**
     * Clip rectangle for clipToRoundRect, set in onSizeChanged and null before the first size is
     * known.
     */
    public RectF bounds;

    public RippleRelativeLayout(Context context) {
        // With null attributes, readAttributes falls back to its defaults: no circle, the fixed
        // color, and radius -1.
        this(context, null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        initEffect();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is applied before anything is drawn, so it limits both the effect and the
        // children; children drawn by super end up on top of the effect.
        clipToRoundRect(canvas);

        if (effect != null && effectEnabled) {
            effect.draw(canvas);
        }

        super.dispatchDraw(canvas);
    }

    public RippleEffect getEffect() {
        return effect;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);

        if (effect != null) {
            effect.setBounds(0, 0, width, height);
        }
        bounds = new RectF(0, 0, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result from the normal touch handling is kept and returned as is; the effect only
        // observes the event.
        boolean consumed = super.onTouchEvent(event);

        int action = event.getAction();

        switch (action) {
            // Down and move both send the current position to the effect, so the press point
            // follows the finger; other actions are ignored.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (effect != null && effectEnabled) {
                    effect.onPress(event.getX(), event.getY());
                }
        }

        return consumed;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();

        if (effect != null && effectEnabled) {
            effect.setState(getDrawableState());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        // The drawable read back after super becomes the mask; if it is null, the mask set earlier
        // stays.
        if (getBackground() != null && effect != null) {
            effect.setMask(getBackground());
        }
    }

    public void setEffectEnabled(boolean enabled) {
        this.effectEnabled = enabled;
    }

    public void setMask(int maskId) {
        // Assumes the effect exists, which holds once the constructor has run.
        effect.setMask(getContext().getResources().getDrawable(maskId));
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);

        buttonCircle = attributes.getBoolean(R.styleable.RippleEffect_buttonCircle, false);
        rippleColor = attributes.getColor(R.styleable.RippleEffect_rippleColor,
                641618017);
        // A radius of -1 when the attribute is absent keeps clipToRoundRect from clipping.
        roundRadius = attributes.getDimensionPixelSize(R.styleable.RippleEffect_rippleRoundRadius,
                -1);

        attributes.recycle();
    }

    public void setMask(Drawable drawable) {
        effect.setMask(drawable);
    }

    public final void initEffect() {
        effect = new RippleEffect(getContext());
        effect.setListener(this);
        effect.setCircle(buttonCircle);
        effect.setColor(rippleColor);

        // A software layer is set for the whole view, so the path clip and effect drawing happen
        // on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public final void clipToRoundRect(Canvas canvas) {
        // Example: for a 300x100 view and radius 16, the path is a 300x100 rectangle with 16px
        // rounded corners; a radius of 0 or less means no clip.
        if (roundRadius > 0) {
            Path path = new Path();
            path.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
    }

    @Override
    public void onRippleChanged(RippleEffect effect) {
        invalidate();
    }
}
