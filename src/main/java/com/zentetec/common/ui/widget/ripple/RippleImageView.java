/*
 * Adds a touch ripple to an ImageView. Circle and color attributes are read, then a RippleEffect
 * is created with them and the view registers as its listener. Touch positions and drawable states
 * are forwarded to the effect, and its bounds follow the view size. A background set on the view
 * becomes the ripple's mask. Every change the effect reports invalidates the view.
 */
package com.zentetec.common.ui.widget.ripple;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zentetec.common.R;
import com.pelmero.relaxed.RippleEffect;

public class RippleImageView extends ImageView implements RippleEffect.Listener {
    public boolean effectEnabled = true;
    public RippleEffect effect;

    public boolean buttonCircle;
    public int rippleColor;

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Order matters: initEffect reads the fields that loadAttributes fills.
        loadAttributes(context, attrs);
        initEffect();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // View.draw calls dispatchDraw after onDraw, so here the ripple paints over the image.
        if (effect != null && effectEnabled) {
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
        // Super runs first so normal press handling comes before the ripple; only down and move
        // events pass coordinates on.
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
        if (effect != null && effectEnabled) {
            effect.setState(getDrawableState());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // This can run from the ImageView constructor before initEffect, while effect is still
        // null; the guard skips the mask in that case.
        if (getBackground() != null && effect != null) {
            effect.setMask(getBackground());
        }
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

        // Switches this view to a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
