package com.pelmero.relaxed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Clips the picture to a rectangle with rounded corners: one radius for all four, or eight values
 * (x, y per corner, clockwise from the top left) as Path.addRoundRect takes them.
 */
public class RoundCornerProcessor implements ImageProcessor {
    public float[] radii;
    public final Path path = new Path();
    public final RectF rect = new RectF();

    public RoundCornerProcessor(int radius) {
        setRadius(radius);
    }

    public RoundCornerProcessor(float[] radii) {
        // The array is kept as given, not copied. Path.addRoundRect needs at least eight values,
        // and fewer throw when drawn.
        this.radii = radii;
    }

    public void setRadius(int radius) {
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }

    @Override
    public void onDraw(Canvas canvas, int width, int height) {
        path.reset();
        rect.set(0, 0, width, height);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // Only clips: whatever is drawn on this canvas afterwards is cut to the shape until the
        // canvas is restored.
        canvas.clipPath(path);
    }
}
