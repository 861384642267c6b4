/*
 * Converts between dp, sp and px with a given context's display metrics, and reads screen size,
 * status bar height and action bar height through AppContext, so those methods need AppContext's
 * context to be set.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and dp conversion over the application's display metrics.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The margin an ad keeps from the screen's sides, in dp.
     */
    public static int getDefaultMargin() {
        return 16;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Context context = AppContext.getContext();
        // Finds the platform's status_bar_height dimension by name; an id of 0 means it wasn't
        // found, so 0 is returned.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The action bar height of the theme, in dp.
     */
    public static int getActionBarHeight() {
        TypedValue value = new TypedValue();
        Context context = AppContext.getContext();
        // Returns 0 when the theme defines no actionBarSize.
        if (!context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return 0;
        }
        DisplayMetrics metrics = metrics();
        // The pixel size is divided by density to give dp: 168 px at density 3 gives 56.
        return (int) (TypedValue.complexToDimensionPixelSize(value.data, metrics) / metrics.density);
    }

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }
}
