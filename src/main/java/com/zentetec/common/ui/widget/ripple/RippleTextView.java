/*
 * A TextView that owns a RippleEffect and forwards its size, touch positions, drawable state and
 * background to it. The view redraws whenever the effect reports a change. Only the circle flag is
 * read from attributes, and it must be read before initEffect applies it. Unlike the two layouts,
 * there is no color attribute and no corner clipping.
 */
package com.zentetec.common.ui.widget.ripple;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zentetec.common.R;
import com.pelmero.relaxed.RippleEffect;

/**
 * 水波效果TextView
 */
public class RippleTextView extends TextView implements RippleEffect.Listener {

    /**
     * When false, the effect is not drawn and gets no presses or state; toggling it does not
     * trigger a redraw.
     */
    public boolean effectEnabled = true;

    public RippleEffect effect;

    public boolean buttonCircle;

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        initEffect();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // In View.draw, dispatchDraw runs after onDraw, so the effect is painted over the text.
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
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Normal touch handling decides the return value; the effect only receives positions.
        boolean consumed = super.onTouchEvent(event);

        int action = event.getAction();

        switch (action) {
            // Down and move forward the touch point; up, cancel and other actions are not passed
            // on.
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

        // The stored background, read after super, becomes the mask; setting a null background
        // leaves the old mask.
        if (getBackground() != null && effect != null) {
            effect.setMask(getBackground());
        }
    }

    public void setEffectEnabled(boolean enabled) {
        this.effectEnabled = enabled;
    }

    public void setMask(int maskId) {
        effect.setMask(getContext().getResources().getDrawable(maskId));
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);

        // If the attribute is absent, the effect is not a circle.
        buttonCircle = attributes.getBoolean(R.styleable.RippleEffect_buttonCircle, false);

        attributes.recycle();
    }

    public void setMask(Drawable drawable) {
        effect.setMask(drawable);
    }

    public final void initEffect() {
        effect = new RippleEffect(getContext());
        effect.setListener(this);
        effect.setCircle(buttonCircle);

        // Rendering goes through a software layer, so the effect draws on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onRippleChanged(RippleEffect effect) {
        // Each reported change schedules a redraw that reaches dispatchDraw above.
        invalidate();
    }
}
