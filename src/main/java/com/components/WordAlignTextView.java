/*
 * A TextView that draws its own text, with each wrapped line stretched to the full width. onDraw
 * walks the lines of the view's Layout, drawing the last line and lines that end a paragraph as
 * they are. It hands the other lines to drawJustifiedLine, which spreads the spare width evenly
 * between characters. Both methods share lineY, the baseline of the line being drawn.
 */
package com.components;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class WordAlignTextView extends AppCompatTextView {
    // 当前的行要绘制的高度
    public int lineY = 0;
    public TextPaint paint;
    /**
     * Measured width, read at the start of each draw and used for spacing.
     */
    public int viewWidth;

    public WordAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WordAlignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Takes the TextView's own paint and gives it the current text color and drawable state, so
     * the custom drawing matches the normal text look.
     */
    public final void initPaint() {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
    }

    /**
     * Lines ending in a newline close a paragraph and, like empty lines, are not stretched.
     */
    public final boolean isJustifiable(String line) {
        if (line.length() == 0) {
            return false;
        }
        return line.charAt(line.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so this loop alone puts the text on screen; the first
        // baseline sits one text size below the top.
        lineY = 0;
        viewWidth = getMeasuredWidth();
        // 获取textsize
        lineY += getTextSize();
        String string = getText().toString();
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = string.substring(lineStart, lineEnd);
            if (isJustifiable(line)) {
                if (i == lineCount - 1) {
                    canvas.drawText(line, getPaddingLeft(), lineY, paint);
                } else {
                    drawJustifiedLine(canvas, line, StaticLayout.getDesiredWidth(string, lineStart,
                            lineEnd, paint));
                }
            } else {
                canvas.drawText(line, getPaddingLeft(), lineY, paint);
            }
            // Baselines step by the line height: text size 40 and line height 50 give baselines at
            // 40, 90 and 140.
            lineY += getLineHeight();
        }
    }

    public final boolean startsWithIndent(String string) {
        // True only for strings longer than three characters whose first two characters are
        // spaces.
        return (string.length() > 3) && (string.charAt(0) == ' ')
                && (string.charAt(1) == ' ');
    }

    public final void drawJustifiedLine(Canvas canvas, String string,
                                   float stringWidth) {
        float x = 0;
        if (startsWithIndent(string)) {
            String indent = "";
            canvas.drawText(indent, x+getPaddingLeft(), lineY, paint);
            x += StaticLayout.getDesiredWidth(indent, paint);
            string = string.substring(1);
        }
        // The spare width after the text and the left padding counted twice is spread over the
        // gaps between characters: width 300, padding 10 and text width 250 leave 30 px, which a
        // four-character line splits into three gaps of 10.
        float d = (viewWidth - stringWidth-getPaddingLeft()*2)
                / (string.length() - 1);
        for (int i = 0; i < string.length(); i++) {
            String c = String.valueOf(string.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, paint);
            canvas.drawText(c, x+getPaddingLeft(), lineY, paint);
            x += cw + d;
        }
    }
}
