/*
 * Adds a touch ripple to a Button. The constructor reads circle, color and corner-radius
 * attributes, then creates a RippleEffect and registers the button as its listener. Touches and
 * drawable-state changes are forwarded to the effect, and its bounds follow the view size. Each
 * change the effect reports triggers invalidate, and onDraw paints the ripple beneath the text.
 * When a positive corner radius is set, draw clips everything to a rounded rectangle built from
 * the current size.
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
import android.widget.Button;

import com.zentetec.common.R;
import com.pelmero.relaxed.RippleEffect;

public class RippleButton extends Button implements RippleEffect.Listener {
    /**
     * When false, the ripple is neither drawn nor fed touches or states, though bounds and masks
     * are still passed to it.
     */
    public boolean effectEnabled = true;
    /**
     * Full-size bounds read by clipRoundRect; it is set only in onSizeChanged.
     */
    public RectF rect;
    public RippleEffect effect;

    public boolean buttonCircle;
    public int rippleColor;
    /**
     * Corner radius in pixels; the default of -1, like zero, turns clipping off.
     */
    public int roundRadius;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes must load first, because initEffect passes buttonCircle and rippleColor to
        // the new effect.
        loadAttributes(context, attrs);
        initEffect();
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is applied first so the background, the ripple and the button content are cut
        // to the rounded shape.
        int saveCount = canvas.save();
        clipRoundRect(canvas);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (effect != null && effectEnabled) {
            // The ripple is drawn before super, so the button text paints over it.
            effect.draw(canvas);
        }

        super.onDraw(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public RippleEffect getEffect() {
        return effect;
    }

    @Override
    public void onRippleChanged(RippleEffect effect) {
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (effect != null) {
            effect.setBounds(0, 0, w, h);
        }

        // Rebuilt on every resize, so for a 200 by 80 button with roundRadius 12 the clip becomes
        // a 200 by 80 rectangle with 12-pixel corners.
        rect = new RectF(0, 0, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so the button's own press and click handling happen before the ripple
        // gets the coordinates; its return value is passed through unchanged.
        boolean result = super.onTouchEvent(event);

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (effect != null && effectEnabled) {
                effect.onPress(event.getX(), event.getY());
            }
        }

        return result;
    }

    @Override
    public void refreshDrawableState() {
        // Super must run first so that getDrawableState returns the updated state.
        super.refreshDrawableState();
        if (effect != null && effectEnabled) {
            effect.setState(getDrawableState());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // This can run from the superclass constructor when a background is set in XML, before
        // initEffect has created the effect, hence the null check; afterwards the background
        // becomes the ripple mask.
        if (getBackground() != null && effect != null) {
            effect.setMask(getBackground());
        }
    }

    public void setColor(int color) {
        effect.setColor(color);
    }

    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
    }

    public void setMask(int resId) {
        effect.setMask(getContext().getResources().getDrawable(resId));
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);

        buttonCircle = typedArray.getBoolean(R.styleable.RippleEffect_buttonCircle, false);
        // Ripple color used when the attribute is missing from the layout.
        rippleColor = typedArray.getColor(R.styleable.RippleEffect_rippleColor, 0x263E5061);
        roundRadius = typedArray.getDimensionPixelSize(R.styleable.RippleEffect_rippleRoundRadius, -1);

        typedArray.recycle();
    }

    public void setMask(Drawable mask) {
        effect.setMask(mask);
    }

    public final void initEffect() {
        effect = new RippleEffect(getContext());
        effect.setListener(this);
        effect.setCircle(buttonCircle);
        effect.setColor(rippleColor);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    // Clips drawing to rounded corners when a positive radius is configured
    public final void clipRoundRect(Canvas canvas) {
        if (roundRadius > 0) {
            Path path = new Path();
            path.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);

            canvas.clipPath(path);
        }
    }
}
