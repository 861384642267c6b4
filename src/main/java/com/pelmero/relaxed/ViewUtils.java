/*
 * Converts a view's on-screen position and size into a RectF in screen pixels.
 */
package com.pelmero.relaxed;

import android.graphics.RectF;
import android.view.View;

public class ViewUtils {
    /**
     * The view's bounds in screen coordinates.
     */
    public static RectF getRectOnScreen(View view) {
        // getLocationOnScreen fills in the x and y of the top-left corner. A 200x50 view at (40,
        // 100) gives the rect (40, 100, 240, 150).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
