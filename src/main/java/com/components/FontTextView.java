/*
 * A text view that applies the FontManager font to itself as it is built, whether inflated from
 * XML or made in code.
 */
package com.components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pelmero.relaxed.FontManager;

/**
 * A text view in the app's display font (FontManager).
 */
public class FontTextView extends AppCompatTextView {

    /**
     * Delegates with null attributes so the font is applied in one constructor only.
     */
    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.applyFont(this);
    }
}
