/*
 * A LinearLayout that owns a RippleEffect and feeds it the view's size, touch positions, drawable
 * state and background. Attributes are read first so initEffect can pass the circle flag and color
 * to the effect. onSizeChanged sizes both the effect and the rectangle that clipToRoundRect uses
 * for rounded corners. When the effect reports a change through onRippleChanged, the view
 * invalidates and dispatchDraw paints the effect under the children.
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
import android.widget.LinearLayout;

import com.zentetec.common.R;
import com.pelmero.relaxed.RippleEffect;

/**
 * 水波效果线性布局
 */
public class RippleLinearLayout extends LinearLayout implements RippleEffect.Listener {

    /**
     * When false, the effect gets no drawing, presses or state; changing it does not invalidate,
     * so the change shows at the next redraw.
     */
    public boolean effectEnabled = true;

    public RippleEffect effect;

    public boolean buttonCircle;
    public int rippleColor;
    public int roundRadius;

    /**
     * Rebuilt on every size change for use as the clip shape; it is null until the first
     * onSizeChanged.
     */
    public RectF bounds;

    public RippleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        initEffect();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clipping first cuts both the effect and the children drawn by super to the rounded
        // shape; the effect is drawn before super, so children paint over it.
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
        // The normal handling runs first and its result is returned unchanged, so the effect never
        // changes whether the touch is consumed.
        boolean consumed = super.onTouchEvent(event);

        int action = event.getAction();

        switch (action) {
            // Only down and move positions are forwarded to the effect; up and cancel are not
            // passed here.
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

        // Reads getBackground after super so the stored drawable becomes the mask; a null
        // background leaves the previous mask in place.
        if (getBackground() != null && effect != null) {
            effect.setMask(getBackground());
        }
    }

    public void setEffectEnabled(boolean enabled) {
        this.effectEnabled = enabled;
    }

    public void setMask(int maskId) {
        // Depends on the constructor having already created the effect.
        effect.setMask(getContext().getResources().getDrawable(maskId));
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);

        buttonCircle = attributes.getBoolean(R.styleable.RippleEffect_buttonCircle, false);
        // With the attribute absent, the defaults are: no circle, a fixed color, and radius -1,
        // which turns clipping off in clipToRoundRect.
        rippleColor = attributes.getColor(R.styleable.RippleEffect_rippleColor,
                641618017);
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

        // The whole view renders through a software layer, so the effect drawing and the path clip
        // run on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public final void clipToRoundRect(Canvas canvas) {
        // Example: a 200x48 view with radius 12 is clipped to a 200x48 rectangle with 12px corner
        // arcs; a radius of 0 or the default -1 skips clipping.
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
