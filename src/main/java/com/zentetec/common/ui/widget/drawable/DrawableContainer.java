/*
 * Wraps one child drawable kept in a ContainerState and passes drawing, sizing, padding, opacity,
 * state, level, alpha, filter and visibility calls straight to it. The ContainerState constructors
 * make the owning container the child's callback, so invalidation and scheduling requests from the
 * child come back through this container and on to its own callback. Subclasses supply a concrete
 * ContainerState and must install it, through its constructor or setContainerState, before any
 * forwarding method runs, since most of them read mState.mDrawable without a null check.
 */
package com.zentetec.common.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A drawable that wraps a single {@link Drawable} held in a
 * {@link com.zentetec.common.ui.widget.drawable.DrawableContainer.ContainerState}
 * and forwards drawing and state calls to it.
 */
public abstract class DrawableContainer extends Drawable implements Drawable.Callback {

    /**
     * Holds the wrapped child; getConstantState hands out this same object, so drawables built
     * from it start from these values.
     */
    public ContainerState mState;
    /**
     * Set by the first effective mutate so the child is mutated at most once.
     */
    public boolean mMutated;

    /**
     * To be implemented by child classes.
     */
    public static abstract class ContainerState extends Drawable.ConstantState {

        /**
         * The wrapped drawable; it stays null when the copy constructor is given a null original.
         */
        public Drawable mDrawable;
        public int mChangingConfigurations;
        public boolean mCheckedConstantState;
        /**
         * Cached answer of isConstantStateAvailable, meaningful only once mCheckedConstantState is
         * true.
         */
        public boolean mIsConstantState;

        /**
         * Registering the owner as callback is what routes the child's invalidations to the
         * owner's invalidateDrawable.
         */
        public ContainerState(Drawable drawable, DrawableContainer owner) {
            mDrawable = drawable;
            mDrawable.setCallback(owner);
        }

        @Override
        public int getChangingConfigurations() {
            return mChangingConfigurations;
        }

        /**
         * Asks the child for a ConstantState only on the first call and caches the result, which
         * decides whether getConstantState can offer this state at all.
         */
        public boolean isConstantStateAvailable() {
            if (!mCheckedConstantState) {
                mIsConstantState = (mDrawable.getConstantState() != null);
                mCheckedConstantState = true;
            }
            return mIsConstantState;
        }

        /**
         * Builds a fresh child from the original child's ConstantState, using res when given so
         * the child resolves against those resources; the flags are set true without a check
         * because the new child itself came from a ConstantState.
         */
        public ContainerState(ContainerState orig, DrawableContainer owner, Resources res) {
            if (orig != null) {
                if (res != null) {
                    mDrawable = orig.mDrawable.getConstantState().newDrawable(res);
                } else {
                    mDrawable = orig.mDrawable.getConstantState().newDrawable();
                }
                mDrawable.setCallback(owner);
                mCheckedConstantState = true;
                mIsConstantState = true;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mState.mDrawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        // Combines the container's own flags, those recorded in the state and the child's, so a
        // configuration change affecting any of them is reported.
        return super.getChangingConfigurations() | mState.mChangingConfigurations
               | mState.mDrawable.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        // Returns null when the child cannot be cloned, so the container cannot be cloned either;
        // otherwise it records the current changing configurations in the state before handing it
        // out.
        if (mState.isConstantStateAvailable()) {
            mState.mChangingConfigurations = getChangingConfigurations();
            return mState;
        }
        return null;
    }

    @Override
    public int getIntrinsicHeight() {
        return mState.mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mState.mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        // Unlike the neighbouring methods, these two tolerate a null child and report 0.
        return mState.mDrawable != null ? mState.mDrawable.getMinimumHeight() : 0;
    }

    @Override
    public int getMinimumWidth() {
        return mState.mDrawable != null ? mState.mDrawable.getMinimumWidth() : 0;
    }

    @Override
    public int getOpacity() {
        return mState.mDrawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return mState.mDrawable.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Any child invalidation, whatever drawable it names, redraws the whole container.
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return mState.mDrawable.isStateful();
    }

    @Override
    public Drawable mutate() {
        // For a plain Drawable super.mutate() returns this; the flag keeps the child from being
        // mutated twice.
        if (!mMutated && super.mutate() == this) {
            mState.mDrawable.mutate();
            mMutated = true;
        }
        return this;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // The child always fills exactly the container's bounds.
        mState.mDrawable.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int level) {
        // Always reports a change and invalidates, even if the child ignored the new level.
        mState.mDrawable.setLevel(level);
        invalidateSelf();
        return true;
    }

    @Override
    public boolean onStateChange(int[] state) {
        final boolean changed = mState.mDrawable.setState(state);
        // Pushes the container's bounds to the child again after its state update so it stays
        // sized to the container.
        onBoundsChange(getBounds());
        return changed;
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        mState.mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mState.mDrawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        mState.mDrawable.setDither(dither);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The result reflects only the container's own visibility change, not the child's.
        final boolean changed = super.setVisible(visible, restart);
        mState.mDrawable.setVisible(visible, restart);
        return changed;
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    /**
     * Return the drawable inside this container
     */
    public Drawable getDrawable() {
        return mState.mDrawable;
    }

    /**
     * Forwards only to a child that is itself a DrawableContainer, descending through nested
     * containers; for any other child nothing happens here.
     */
    public void applyToImageView(ImageView imageView) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof com.zentetec.common.ui.widget.drawable.DrawableContainer) {
            com.zentetec.common.ui.widget.drawable.DrawableContainer dc = (com.zentetec.common.ui.widget.drawable.DrawableContainer) drawable;
            dc.applyToImageView(imageView);
        }
    }

    /**
     * Replaces the state without registering this container as the child's callback; the
     * ContainerState constructors are what set that.
     */
    public void setContainerState(ContainerState state) {
        this.mState = state;
    }

}
