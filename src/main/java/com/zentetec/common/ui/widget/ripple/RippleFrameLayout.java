/*
 * Gives a FrameLayout a touch ripple backed by a RippleEffect that it creates in its constructor
 * and listens to. Touch positions and drawable states go to the effect, and its bounds track the
 * layout size. Every change the effect reports invalidates the layout. No color, circle shape or
 * layer type is set on the effect here.
 */
package com.zentetec.common.ui.widget.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pelmero.relaxed.RippleEffect;

public class RippleFrameLayout extends FrameLayout implements RippleEffect.Listener {
    public boolean effectEnabled = true;
    public RippleEffect effect;

    public RippleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initEffect();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (effect != null && effectEnabled) {
            // Drawn before super.dispatchDraw, so the ripple lies above the layout's background
            // but under its children.
            effect.draw(canvas);
        }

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
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so normal touch handling is kept; only down and move events pass
        // coordinates to the ripple.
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
        super.refreshDrawableState();
        // Super must run first so that getDrawableState already reflects the new state.
        if (effect != null && effectEnabled) {
            effect.setState(getDrawableState());
        }
    }

    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
    }

    public void setMask(int resId) {
        effect.setMask(getContext().getResources().getDrawable(resId));
    }

    public final void initEffect() {
        effect = new RippleEffect(getContext());
        effect.setListener(this);
    }
}
