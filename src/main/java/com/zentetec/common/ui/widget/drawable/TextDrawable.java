/*
 * Draws a text string over an optional background drawable, either as a prebuilt StaticLayout or
 * along a Path with textPaint. Its text color follows a ColorStateList on each state change.
 * Intrinsic size comes from the last bounds, or from paddingRect plus the padding fields when
 * those bounds are empty. The public fields are read without null checks, so textBounds,
 * paddingRect, textPaint and textColor must be set before use.
 */
package com.zentetec.common.ui.widget.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Drawable that draws text, either as a layout or along a path, over an optional background drawable.
 */
public class TextDrawable extends Drawable {
    public ColorStateList textColor;

    public CharSequence text;
    public Rect textBounds;
    public StaticLayout textLayout;
    public TextPaint textPaint;
    public Path textPath;
    public Drawable backgroundDrawable;
    public Layout.Alignment alignment;

    //Padding
    public Rect paddingRect;
    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;

    static {
        (new int[1])[0] = android.R.attr.textAppearance;
    }

    @Override
    public boolean isStateful() {
        return textColor.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        return updateTextColor(state);
    }

    /**
     * Picks the color for the given state set, falling back to white when no state matches, and
     * returns true only when the paint color actually changed, which tells the framework to
     * redraw.
     */
    public final boolean updateTextColor(int[] stateSet) {

        int color = textColor.getColorForState(stateSet, Color.WHITE);
        if (color != textPaint.getColor()) {
            textPaint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (backgroundDrawable != null) {
            // Background bounds are reset on every draw to the intrinsic size, so they track
            // either the last bounds or the padded text size.
            backgroundDrawable.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
            backgroundDrawable.draw(canvas);
        }
        // Saving here lets restoreToCount undo the centering translation so it does not leak into
        // later drawing on the same canvas.
        int restoreN = canvas.save();
        if (!paddingRect.isEmpty()) {
            // Centering applies only when paddingRect is non-empty, and the offset is half the
            // spare space, clamped at zero; a 100 px intrinsic width and a 60 px paddingRect shift
            // the text right by 20.
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                canvas.translate(
                        Math.max(0, getIntrinsicWidth() - (paddingRect.right - paddingRect.left)) / 2,
                        Math.max(0, getIntrinsicHeight() - (paddingRect.bottom - paddingRect.top)) / 2
                );
            }
        }

        // With no path, textLayout must be non-null; with a path, the text is drawn at zero
        // offsets using textPaint.
        if (textPath == null) {
            textLayout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), textPath, 0, 0, textPaint);
        }

        canvas.restoreToCount(restoreN);

    }


    @Override
    public void onBoundsChange(Rect bounds) {
        // Copies the values into the existing rect, so textBounds must already be allocated.
        textBounds.set(bounds);
    }

    @Override
    public int getIntrinsicHeight() {
        // With empty bounds, a paddingRect of (0,0,50,20) and 4 px top and bottom padding give 28;
        // -1 means no intrinsic height.
        if (textBounds.isEmpty()) {
            if (paddingRect.isEmpty()) {
                return -1;
            } else {
                return paddingRect.bottom - paddingRect.top + paddingTop + paddingBottom;
            }
        }
        return textBounds.bottom - textBounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        if (textBounds.isEmpty()) {
            if (paddingRect.isEmpty()) {
                return -1;
            } else {
                return paddingRect.right - paddingRect.left + paddingLeft + paddingRight;
            }
        }
        return textBounds.right - textBounds.left;
    }

    @Override
    public int getOpacity() {
        return textPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        if (textPaint.getAlpha() != alpha) {
            textPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (textPaint.getColorFilter() != colorFilter) {
            textPaint.setColorFilter(colorFilter);
        }
    }
}
