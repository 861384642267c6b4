package com.pelmero.relaxed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The display font of the face pages' titles and counters: the font the app ships in
 * assets/fonts/display.ttf, or the bold system font when it ships none.
 */
public class FontManager {
    public static final String FONT_ASSET = "fonts/display.ttf";
    private static Typeface sTypeface;

    public static void applyFont(TextView textView) {
        if (textView == null) {
            return;
        }
        // Loaded once and shared by all text views. If the asset can't be loaded, the bold default
        // is cached instead and loading is not retried.
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(textView.getContext().getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                sTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        textView.setTypeface(sTypeface);
    }
}
