/*
 * Draws a bitmap stretched into its bounds with a paint kept in its ImageState. The intrinsic size
 * is recomputed whenever the bitmap changes: the bitmap is scaled to the target density, then
 * enlarged by one factor until both sides reach the state's target width and height, never
 * shrinking, and the result is packed into a long and unpacked into mBitmapWidth and
 * mBitmapHeight. ImageState serves as the ConstantState; its newDrawable methods go through the
 * constructor, which copies the state and takes the density from Resources or from the state.
 */
package com.zentetec.common.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * A Drawable that draws a bitmap into its bounds. Its intrinsic size is the
 * bitmap's size, scaled up to fit the target size kept in its state.
 */
public class ImageDrawable extends Drawable {

    /**
     * Owned by this instance: the constructor and mutate each install a fresh copy.
     */
    public ImageState mState;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Bitmap mBitmap;
    /**
     * Density the bitmap is scaled to when sizing; 0 means the bitmap's pixel size is used as is.
     */
    public int mTargetDensity;

    public boolean mMutated;

    /**
     * These are what getIntrinsicWidth and getIntrinsicHeight report.
     */
    public int mBitmapWidth = -1;
    public int mBitmapHeight = -1;

    public final Paint getPaint() {
        return mState.mPaint;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null) {
            // A null source rectangle draws the whole bitmap, stretched to fill the bounds.
            canvas.drawBitmap(mBitmap, null, getBounds(), mState.mPaint);
        }
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | mState.mChangingConfigurations;
    }

    @Override
    public final ConstantState getConstantState() {
        // Records the current flags in the state before returning it; unlike DrawableContainer, a
        // state is always offered.
        mState.mChangingConfigurations = getChangingConfigurations();
        return mState;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getOpacity() {
        // OPAQUE only when a bitmap is present, has no alpha channel and the paint is fully
        // opaque.
        return (mBitmap == null || mBitmap.hasAlpha() || mState.mPaint.getAlpha() < 255)
               ? PixelFormat.TRANSLUCENT
               : PixelFormat.OPAQUE;
    }

    @Override
    public Drawable mutate() {
        if (!mMutated && super.mutate() == this) {
            // The copy gets its own Paint, so later alpha or filter changes leave other drawables
            // that share the old state untouched.
            mState = new ImageState(mState);
            mMutated = true;
        }
        return this;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        // Skips the invalidation when the alpha is unchanged.
        if (alpha != mState.mPaint.getAlpha()) {
            mState.mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mState.mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        mState.mPaint.setDither(dither);
        invalidateSelf();
    }

    /**
     * Enables or disables the use of a filter for the bitmap in the draw method.
     * Enabling bitmap filtering can improve bitmap quality, but might
     * reduce performance (see {@link android.graphics.Paint#setFilterBitmap(boolean)}).
     *
     * @param filter The new state
     */
    @Override
    public void setFilterBitmap(boolean filter) {
        mState.mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    public final void setBitmap(Bitmap bitmap) {
        updateBitmap(bitmap, true);
    }

    public ImageDrawable(ImageState state, Resources res) {
        // Starts from its own copy of the given state, with its own Paint, so changes here never
        // reach the state it came from.
        mState = new ImageState(state);

        // The screen density from Resources takes priority; without Resources the state's mDensity
        // is used, which is the newDrawable() case.
        if (res != null) {
            final DisplayMetrics metrics = res.getDisplayMetrics();
            mTargetDensity = metrics.densityDpi;
        } else if (state != null) {
            mTargetDensity = state.mDensity;
        }

        // Runs after the density is set because setBitmap computes the intrinsic size from it.
        setBitmap(state != null ? state.mBitmap : null);
    }

    /**
     * <p>Replaces the bitmap drawn by this drawable and recomputes its intrinsic size.
     * Nothing happens if the same bitmap instance is supplied.</p>
     *
     * @param bitmap The bitmap to draw
     * @param changeSize If true, the drawable is invalidated after the change.
     */
    public final void updateBitmap(Bitmap bitmap, boolean changeSize) {
        if (bitmap != mBitmap) {
            mBitmap = bitmap;
            // The size is recomputed on every real change; changeSize only controls the
            // invalidation.
            updateIntrinsicSize();
            if (changeSize) {
                invalidateSelf();
            }
        }
    }

    public final void updateIntrinsicSize() {
        final Bitmap bitmap = mBitmap;
        if (bitmap == null) {
            // If we're not given a bitmap, we can't resolve a good size.
            mBitmapWidth = mBitmapHeight = -1;
            return;
        }

        final int targetDensity = mTargetDensity;

        // getScaledWidth converts from the bitmap's own density to the target, so a 100x50 bitmap
        // at density 160 with a target of 320 gives 200x100.
        final int width = targetDensity == 0 ? bitmap.getWidth() : bitmap
                .getScaledWidth(targetDensity);
        final int height = targetDensity == 0 ? bitmap.getHeight() : bitmap
                .getScaledHeight(targetDensity);

        // The density-scaled size is then enlarged towards the state's target size.
        long fitSize = computeScaledSize(width, height);

        mBitmapWidth = unpackWidth(fitSize);
        mBitmapHeight = unpackHeight(fitSize);
    }

    /**
     * 储存size的两个int值，取出的时候还原为width,height
     */
    public final long computeScaledSize(int width, int height) {
        // Uses the target size stored in the state, so drawables created from one state fit to the
        // same size.
        return fitSize(width, height, mState.mWidth, mState.mHeight);
    }

    public static int unpackWidth(long size) {
        // The unsigned shift returns the high 32 bits, where packSize put the width.
        return (int) (size >>> 32);
    }

    public static int unpackHeight(long size) {
        // Masks off the high half, leaving the low 32 bits that hold the height.
        return (int) (size & 4294967295L);
    }

    public static long packSize(int width, int height) {
        // Width goes in the high 32 bits and height in the low 32, so width 3 and height 5 pack to
        // 0x0000000300000005.
        return height | ((long) width << 32);
    }

    public static long fitSize(int width, int height, int targetWidth, int targetHeight) {
        float scale;
        // Compares aspect ratios by cross-multiplying and takes the larger factor so both sides
        // reach the target: 100x50 into 300x100 gives 15000 > 10000, scale 3, 300x150; into
        // 200x200 gives 10000 < 20000, scale 200/50 = 4, 400x200. With one target at 0, the other
        // alone decides.
        if (targetWidth > 0 || targetHeight > 0) {
            scale = (targetWidth * height > targetHeight * width)
                    ? (float) targetWidth / (float) width
                    : (float) targetHeight / (float) height;
        } else {
            scale = 1.0F;
        }
        // The bitmap is only ever enlarged: 400x200 with a 200x100 target gives scale 0.5, raised
        // to 1, so it stays 400x200.
        if (scale < 1.0F) {
            scale = 1.0F;
        }
        // The cast to int truncates, dropping fractional pixels.
        return packSize((int) ((float) width * scale), (int) ((float) height * scale));
    }

    /**
     * The ConstantState shared by ImageDrawable instances: the bitmap, the target
     * size, the density and the paint.
     */
    public static final class ImageState extends ConstantState {

        public Bitmap mBitmap;
        public int mChangingConfigurations;

        /**
         * Used as the target density only when a drawable is created without Resources.
         */
        public int mDensity = DisplayMetrics.DENSITY_DEFAULT;
        public Paint mPaint;

        /**
         * Target size handed to fitSize; when both are zero or negative, no enlargement happens.
         */
        public int mWidth;
        public int mHeight;

        public ImageState(Bitmap bitmap, int width, int height) {
            mBitmap = bitmap;
            mWidth = width;
            mHeight = height;
            // New states draw with dithering and bitmap filtering turned on.
            mPaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        }

        @Override
        public int getChangingConfigurations() {
            return mChangingConfigurations;
        }

        @Override
        public Drawable newDrawable() {
            return new ImageDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new ImageDrawable(this, res);
        }

        public ImageState(ImageState state) {
            // Delegates for the bitmap and size, then replaces the fresh Paint with a copy of the
            // original's so alpha, filter and flags carry over but later changes stay independent.
            this(state.mBitmap, state.mWidth, state.mHeight);
            mChangingConfigurations = state.mChangingConfigurations;
            mDensity = state.mDensity;
            mPaint = new Paint(state.mPaint);
        }
    }
}
