/*
 * Shows its drawable clipped to a circle or rounded rectangle by filling that shape with a paint
 * whose BitmapShader holds the image stretched to the view size. Each onDraw turns the current
 * drawable, or the default resource when none is set, into a bitmap, sets up the shader on mPaint
 * and fills the shape. Corner flags adjust the shape: NotRound flags paint square patches over
 * chosen corners, and RoundOnly flags grow the rectangle so other corners fall outside the view.
 * Any exception while drawing is swallowed and printed only when DebugFlags.isDebug() is true.
 */
package com.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zentetec.common.sdk.R;
import com.pelmero.relaxed.DebugFlags;
import com.pelmero.relaxed.DensityUtils;

public class RoundImageView extends AppCompatImageView {
    public boolean topLeftNotRound;
    public boolean topRightNotRound;
    public boolean bottomLeftNotRound;
    public boolean bottomRightNotRound;

    public boolean topLeftRoundOnly;
    public boolean topRightRoundOnly;

    public boolean isCircle;
    /**
     * Corner radius in pixels: 7dp unless the layout attribute or setRadius sets another value.
     */
    public float mRadius;

    public Paint mPaint;
    public Matrix mShaderMatrix;
    public RectF mRoundRect;

    /**
     * Resource id drawn when the view has no drawable; 0 means no fallback.
     */
    public int defaultImageResource;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the only image shown is the shape filled with the shader.
        try {
            Drawable drawable = getDrawable();
            if (drawable == null && defaultImageResource != 0) {
                drawable = getContext().getResources().getDrawable(defaultImageResource);
            }

            if (drawable == null) {
                return;
            }

            setUpShader(drawable);
            if (isCircle) {
                // The radius comes from the width alone (half of it minus 4 px), using integer
                // division for the centre and radius.
                canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2 - 4, mPaint);
                return;
            }

            // 补偿半径，直接矩形，不用圆角
            if (topLeftRoundOnly) {
                // Growing right and bottom by 20 px moves the top-right, bottom-left and
                // bottom-right arcs toward or past the view edges, leaving the top-left one
                // rounded.
                mRoundRect.bottom += 20;
                mRoundRect.right += 20;
            }

            if (topRightRoundOnly) {
                // Mirrors the case above: growing left and bottom keeps the top-right corner
                // rounded.
                mRoundRect.bottom += 20;
                mRoundRect.left -= 20;
            }
            canvas.drawRoundRect(mRoundRect, mRadius, mRadius, mPaint);

            //左上角不需要圆角
            if (topLeftNotRound) {
                // Filling the corner square with the same shader paint covers the rounded cutout,
                // so the image shows a square corner there.
                canvas.drawRect(0, 0, mRadius, mRadius, mPaint);
            }

            //右上角不需要圆角
            if (topRightNotRound) {
                canvas.drawRect(getWidth() - mRadius, 0, getWidth(), mRadius, mPaint);
            }

            //左下角不需要圆角
            if (bottomLeftNotRound) {
                canvas.drawRect(0, getHeight() - mRadius, mRadius, getHeight(), mPaint);
            }

            //右下角不需要圆角
            if (bottomRightNotRound) {
                canvas.drawRect(getWidth() - mRadius, getHeight() - mRadius, getWidth(), getHeight(), mPaint);
            }
        } catch (Exception e) {
            if (DebugFlags.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rounded rectangle spans the whole view and is rebuilt on each size change.
        mRoundRect = new RectF(0, 0, this.getWidth(), this.getHeight());
    }

    private void setUpShader(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        // Any drawable other than a BitmapDrawable is rendered into a fresh bitmap on every draw.
        Bitmap bitmap = drawableToBitmap(drawable);
        // 创建bitmap bitmapShade 渲染
        BitmapShader bitmapShade = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Independent x and y scales stretch the bitmap exactly onto the view without keeping its
        // aspect ratio; a 100×50 bitmap in a 200×200 view gets scales 2 and 4.
        float scaleWidth = getWidth() * 1.0f / bitmap.getWidth();
        float scaleHeight = getHeight() * 1.0f / bitmap.getHeight();
        mShaderMatrix.setScale(scaleWidth, scaleHeight);
        bitmapShade.setLocalMatrix(mShaderMatrix);
        mPaint.setShader(bitmapShade);
    }

    public final void init(Context context, AttributeSet attrs) {
        // 默认圆角半径，可被布局属性覆盖
        mRadius = DensityUtils.dpToPx(getContext(), 7);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        bottomRightNotRound = a.getBoolean(R.styleable.RoundImageView_lockBottomRightNotRound, false);
        bottomLeftNotRound = a.getBoolean(R.styleable.RoundImageView_lockBottomLeftNotRound, false);
        topLeftNotRound = a.getBoolean(R.styleable.RoundImageView_lockTopLeftNotRound, false);
        topRightNotRound = a.getBoolean(R.styleable.RoundImageView_lockTopRightNotRound, false);

        topLeftRoundOnly = a.getBoolean(R.styleable.RoundImageView_lockTopLeftRoundOnly, false);
        topRightRoundOnly = a.getBoolean(R.styleable.RoundImageView_lockTopRightRoundOnly, false);

        isCircle = a.getBoolean(R.styleable.RoundImageView_lockIsCircle, false);
        mRadius = a.getDimension(R.styleable.RoundImageView_lockRoundRadius, mRadius);

        a.recycle();

        mShaderMatrix = new Matrix();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Read on each onDraw and used only when getDrawable returns null; setting it does not trigger
     * a redraw by itself.
     */
    public void setDefaultImageResource(@DrawableRes int resource) {
        defaultImageResource = resource;
    }

    /**
     * Takes effect on the next draw, since nothing here invalidates the view.
     */
    public void setRadius(int radius) {
        mRadius = radius;
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is reused as is, with no copy made here.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // A nine-patch is rendered at the view size once laid out, so it stretches to fit; other
        // drawables use their intrinsic size.
        if (drawable instanceof NinePatchDrawable
                && getWidth() != 0
                && getHeight() != 0) {
            width = getWidth();
            height = getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the bitmap so the drawable fills it completely.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }
}
