/*
 * Manages a rotatable, resizable crop frame and a painting layer drawn inside it. The frame is
 * cropRect plus seven square handle rects, which updateHandles rebuilds from cropRect after each
 * resize, scale or frame set, and which moveBy shifts in step. Strokes arrive through moveTo and
 * quadTo in frame-local coordinates, are rotated back by -rotation, appended to currentPath, and
 * each call rebuilds baseBitmap in redrawLayer from the committed mosaicBitmap plus the live path.
 * pushHistory folds the stroke into mosaicBitmap and clears the path. setFillType and setDrawMode
 * both configure paint from brushType and drawMode; onDestroy recycles the bitmaps.
 */
package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;

public class DoodleView implements FrameProvider {
    /**
     * Smallest width (and, for the top and bottom resizes, height) that a resize or scale may
     * leave; smaller results are discarded, not clamped.
     */
    public static final int minCropSize = AppContext.getContext().getResources().getDimensionPixelSize(2131165479);
    /**
     * Half the side of each handle square; updateHandles centers every handle on a corner or edge
     * midpoint at this distance.
     */
    public static final int handleRadius;
    /**
     * Frame rectangle in unrotated view coordinates. resizeLeft, resizeRight, resizeTop,
     * resizeBottom and scaleFrame replace the object, while moveBy and setFrameFromRect change it
     * in place.
     */
    public RectF cropRect;
    /**
     * Copy of cropRect returned by getDisplayRect; moveBy and scaleFrame sync it, but the edge
     * resizes and setFrameFromRect do not.
     */
    public RectF cropRectBackup;
    /**
     * Hit areas around the frame, one per corner or edge midpoint they are centered on; they are
     * stale until updateHandles runs after cropRect changes.
     */
    public RectF handleBottomLeft, handleBottomRight, handleTopLeft, handleLeft, handleRight, handleTop, handleBottom;
    /**
     * Frame rotation in degrees, accumulated by addRotation. The resizes rotate corners by
     * +rotation, while stroke points and getRotateMatrix use -rotation to undo it.
     */
    public float rotation;
    /**
     * Reused by getRotateMatrix, so the Matrix it returns is overwritten on the next call.
     */
    public Matrix matrix;
    /**
     * Returned for both axes by getScaleX and getScaleY; the local scale in rotateByPoints shadows
     * this field and does not write it.
     */
    public float scale;
    /**
     * Upper width limit checked only by scaleFrame; edge resizes ignore it.
     */
    public float maxCropWidth;

    /**
     * paint draws the in-progress path; layerPaint draws mosaicBitmap under it in redrawLayer.
     */
    public Paint paint, layerPaint;
    /**
     * Stored separately from the paint; getStrokeHalf returns this value, while getStrokeHalfWidth
     * computes half the paint's current stroke width.
     */
    public float strokeHalf;
    /**
     * Stroke being drawn, in layer pixel coordinates; pushHistory resets it after each commit.
     */
    public Path currentPath;
    /**
     * Layer image at the current crop size, rebuilt by every redrawLayer; the previous instance is
     * recycled each time.
     */
    public Bitmap baseBitmap;
    /**
     * Source image sampled by the brush when brushType is 1, and the bitmap getBitmap returns when
     * useAltBitmap is set.
     */
    public Bitmap snapshot;
    public Canvas canvas;
    /**
     * Layer holding all committed strokes; redrawLayer scales it into baseBitmap before drawing
     * the current path.
     */
    public Bitmap mosaicBitmap;
    /**
     * Chooses snapshot over baseBitmap in getBitmap.
     */
    public boolean useAltBitmap;
    /**
     * When set, onDestroy leaves snapshot unrecycled.
     */
    public boolean keepOriginal;
    /**
     * Created on the first pushHistory and grows by one entry per commit.
     */
    public ArrayList<PathEntry> history;
    public PorterDuffXfermode clearXfermode;
    /**
     * Transfer modes used only when brushType is 1: eraseMode with drawMode 1, overlayMode
     * otherwise.
     */
    public PorterDuffXfermode eraseMode, overlayMode;
    public BlurMaskFilter blurMask;
    public int drawMode;// 1模糊
    /**
     * 1 makes the brush paint snapshot pixels through a shader; any other value draws transparent
     * color with clearXfermode.
     */
    public int brushType;
    public FloatBounds bounds;

    static {
        int screenWidth = BitmapUtils.screenWidth;
        handleRadius = AppContext.getContext().getResources().getDimensionPixelSize(2131165361);
        DensityUtils.dpToPx(AppContext.getContext(), 1.0F);
    }

    public class PathEntry {
        public PathEntry(Path p, Paint pa) {
            // copies of the stroke state are made but not kept
            new Path(p);
            new Paint(pa);
        }
    }
    public class FloatBounds {
        public float left, top, right, bottom;
    }
    public FloatBounds getBounds(){
        return bounds;
    }

    public void setUseAltBitmap(boolean z) {
        useAltBitmap = z;
    }

    public boolean isUseAltBitmap() {
        return useAltBitmap;
    }

    /**
     * Sets the brush and rebuilds the paint for the current drawMode, so the result is the same as
     * setDrawMode for the xfermode, color and mask filter, plus the shader choice. Call it after
     * cropRect has its final size, since the shader bitmap is scaled to that size.
     */
    public void setFillType(int newType) {
        brushType = newType;
        if (brushType == 1) {
            // Scaling the snapshot to the crop size lines shader pixel (x, y) up with layer pixel
            // (x, y), where strokes are drawn. A crop under one pixel wide or high casts to zero,
            // which createScaledBitmap rejects.
            Bitmap sb = Bitmap.createScaledBitmap(snapshot, (int) cropRect.width(), (int) cropRect.height(), true);
            paint.setShader(new BitmapShader(sb, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            if (drawMode == 1) {
                blurMask = new BlurMaskFilter(paint.getStrokeWidth() / 2, BlurMaskFilter.Blur.NORMAL);
                paint.setMaskFilter(blurMask);
                paint.setXfermode(eraseMode);
                paint.setColor(0xFFFFFFFF);
            } else {
                paint.setMaskFilter(null);
                paint.setXfermode(overlayMode);
                paint.setColor(0xFFFFFFFF);
            }
        } else {
            paint.setShader(null);
            paint.setXfermode(clearXfermode);
            if (drawMode == 1) {
                // Math.max keeps the blur radius at 1 or more; a stroke width of 1 gives 0.5,
                // which is raised to 1.
                float blurSize = Math.max(1, paint.getStrokeWidth() / 2);
                blurMask = new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL);
                paint.setMaskFilter(blurMask);
                paint.setColor(0x00FFFFFF);
            } else {
                paint.setMaskFilter(null);
                paint.setColor(0x00FFFFFF);
            }
        }
    }

    /**
     * Sets blur on or off and reapplies the xfermode and color for the current brushType; unlike
     * setFillType it leaves the shader as it is.
     */
    public void setDrawMode(int newMode) {
        drawMode = newMode;
        if (drawMode == 1) {
            // If building the filter throws, drawMode is already updated but the previous mask
            // filter, xfermode and color stay on the paint.
            try {
                blurMask = new BlurMaskFilter(paint.getStrokeWidth() / 2, BlurMaskFilter.Blur.NORMAL);
                paint.setMaskFilter(blurMask);
                if (brushType == 1) {
                    paint.setXfermode(eraseMode);
                    paint.setColor(0xFFFFFFFF);
                } else {
                    paint.setXfermode(clearXfermode);
                    paint.setColor(0x00FFFFFF);
                }
            } catch (Exception ignore) {
            }
        } else {
            paint.setMaskFilter(null);
            if (brushType == 1) {
                paint.setXfermode(overlayMode);
                paint.setColor(0xFFFFFFFF);
            } else {
                paint.setXfermode(clearXfermode);
                paint.setColor(0x00FFFFFF);
            }
        }
    }

    /**
     * Derived from the paint on each call, so it follows any stroke-width change made elsewhere.
     */
    public float getStrokeHalfWidth() {
        return paint.getStrokeWidth() / 2;
    }

    /**
     * Adds one smoothing segment: the first point is the control point and the midpoint of the two
     * points is the end. Both points are rotated by -rotation about (width/2, height/2), which is
     * the frame center only if the points are relative to the crop's top-left. With rotation 0,
     * points (0,0) and (10,0) give control (0,0) and end (5,0).
     */
    public void quadTo(float x1, float y1, float x2, float y2) {
        Matrix mm = new Matrix();
        mm.setRotate(-rotation, cropRect.width() / 2, cropRect.height() / 2);
        float[] src = new float[2];
        float[] dst = new float[2];
        src[0] = x1;
        src[1] = y1;
        mm.mapPoints(dst, src);
        // dst is reused for the second point, so the first mapped point is saved here before it is
        // overwritten.
        float s1 = dst[0];
        float s2 = dst[1];
        src[0] = x2;
        src[1] = y2;
        mm.mapPoints(dst, src);
        currentPath.quadTo(s1, s2, (s1 + dst[0]) / 2.0f, (s2 + dst[1]) / 2.0f);
        redrawLayer();
    }

    /**
     * Starts a new subpath at the rotated-back point and redraws, so a plain tap already shows in
     * baseBitmap.
     */
    public void moveTo(float x, float y) {
        Matrix mm = new Matrix();
        mm.setRotate(-rotation, cropRect.width() / 2, cropRect.height() / 2);
        float[] src = new float[2];
        float[] dst = new float[2];
        src[0] = x;
        src[1] = y;
        mm.mapPoints(dst, src);
        currentPath.moveTo(dst[0], dst[1]);
        redrawLayer();
    }


    /**
     * Adds without wrapping; after +200 and +200 the rotation is 400 degrees, which Matrix treats
     * like 40.
     */
    @Override
    public void addRotation(float value){
        rotation += value;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    /**
     * Unlike the stroke mapping, this pivots on the crop center in view coordinates.
     */
    @Override
    public Matrix getRotateMatrix() {
        matrix.setRotate(-rotation, cropRect.centerX(), cropRect.centerY());
        return matrix;
    }


    /**
     * Each handle becomes a square of side 2r centered on its anchor. With cropRect (0,0,100,50)
     * and r = 10, handleRight is (90,15,110,35) and handleTop is (40,-10,60,10).
     */
    public final void updateHandles() {
        int r = handleRadius;
        handleBottomRight.left = cropRect.right - r;
        handleBottomRight.top = cropRect.bottom - r;
        handleBottomRight.right = cropRect.right + r;
        handleBottomRight.bottom = cropRect.bottom + r;
        handleBottomLeft.left = cropRect.left - r;
        handleBottomLeft.top = cropRect.bottom - r;
        handleBottomLeft.right = cropRect.left + r;
        handleBottomLeft.bottom = cropRect.bottom + r;
        handleTopLeft.left = cropRect.left - r;
        handleTopLeft.top = cropRect.top - r;
        handleTopLeft.right = cropRect.left + r;
        handleTopLeft.bottom = cropRect.top + r;
        handleLeft.left = cropRect.left - r;
        handleLeft.top = (cropRect.top + cropRect.bottom) / 2 - r;
        handleLeft.right = cropRect.left + r;
        handleLeft.bottom = (cropRect.top + cropRect.bottom) / 2 + r;
        handleRight.left = cropRect.right - r;
        handleRight.top = (cropRect.top + cropRect.bottom) / 2 - r;
        handleRight.right = cropRect.right + r;
        handleRight.bottom = (cropRect.top + cropRect.bottom) / 2 + r;
        handleTop.left = (cropRect.left + cropRect.right) / 2 - r;
        handleTop.top = cropRect.top - r;
        handleTop.right = (cropRect.left + cropRect.right) / 2 + r;
        handleTop.bottom = cropRect.top + r;
        handleBottom.left = (cropRect.left + cropRect.right) / 2 - r;
        handleBottom.top = cropRect.bottom - r;
        handleBottom.right = (cropRect.left + cropRect.right) / 2 + r;
        handleBottom.bottom = cropRect.bottom + r;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public float getScaleX() {
        return scale;
    }

    @Override
    public float getScaleY() {
        return scale;
    }

    /**
     * Moves the left edge along the frame's own horizontal axis: the corners are rotated by
     * rotation about the crop center, the two left corners are shifted by an offset of length
     * distance, the four points are rotated back by -rotation about the center of their new
     * bounding rect, and that rect becomes cropRect. The result is kept only if its width reaches
     * minCropSize.
     */
    @Override
    public void resizeLeft(float distance) {
        float[] p0 = new float[2];
        p0[0] = cropRect.left;
        p0[1] = cropRect.top;

        float[] p1 = new float[2];
        p1[0] = cropRect.right;
        p1[1] = cropRect.top;

        float[] p2 = new float[2];
        p2[0] = cropRect.left;
        p2[1] = cropRect.bottom;

        float[] p3 = new float[2];
        p3[0] = cropRect.right;
        p3[1] = cropRect.bottom;

        float[] rp0 = new float[2];
        float[] rp1 = new float[2];
        float[] rp2 = new float[2];
        float[] rp3 = new float[2];
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(getRotation(), cropRect.centerX(), cropRect.centerY());
        rotateMatrix.mapPoints(rp0, p0);
        rotateMatrix.mapPoints(rp1, p1);
        rotateMatrix.mapPoints(rp2, p2);
        rotateMatrix.mapPoints(rp3, p3);

        // move the left edge (rp0, rp2) along the rotated horizontal axis
        LineSegment line = new LineSegment(rp0[0], -rp0[1], rp1[0], -rp1[1]);
        double offsetX = 0.0;
        double offsetY;
        // With no rotation the top edge is horizontal and distance moves the edge straight along
        // x.
        if (line.isHorizontal()) {
            offsetY = 0.0;
            offsetX = distance;
        } else if (line.isVertical()) {
            offsetY = distance;
        } else {
            // The quadrant comes from the vector pointing from the right corner to the left one,
            // and decides which 90-degree band the angle falls in.
            double originalAngle = GeometryUtils.angleBetween(line, GeometryUtils.quadrant(rp0[0] - rp1[0], rp0[1] - rp1[1]));

            // In each band the offset is distance times the cosine and sine of the angle folded
            // into 0 to 90 degrees, with signs set per band. At 30 degrees and distance 10,
            // offsetX is -10 * cos 30 = -8.66 and offsetY is 10 * sin 30 = 5, a shift of length
            // 10.
            if (originalAngle < 90) {
                double arc = Math.toRadians(originalAngle);
                if (distance < 0) {
                    offsetX = -distance * Math.cos(arc);
                    offsetY = distance * Math.sin(arc);
                } else {
                    offsetX = -distance * Math.cos(arc);
                    offsetY = distance * Math.sin(arc);
                }
            } else if (originalAngle < 180) {
                double arc = Math.toRadians(180 - originalAngle);
                if (distance < 0) {
                    offsetX = Math.cos(arc) * distance;
                    offsetY = distance * Math.sin(arc);
                } else {
                    offsetX = Math.cos(arc) * distance;
                    offsetY = distance * Math.sin(arc);
                }
            } else if (originalAngle < 270) {
                double arc = Math.toRadians(270 - originalAngle);
                if (distance < 0) {
                    offsetX = distance * Math.sin(arc);
                    offsetY = -distance * Math.cos(arc);
                } else {
                    offsetX = distance * Math.sin(arc);
                    offsetY = -distance * Math.cos(arc);
                }
            } else {
                double arc = Math.toRadians(360 - originalAngle);
                if (distance < 0) {
                    offsetX = Math.cos(arc) * -distance;
                    offsetY = Math.sin(arc) * -distance;
                } else {
                    offsetX = Math.cos(arc) * -distance;
                    offsetY = Math.sin(arc) * -distance;
                }
            }
        }
        float[] newP0 = new float[2];
        float[] newP2 = new float[2];
        float dx = (float) offsetX;
        float dy = (float) offsetY;
        newP0[0] = rp0[0] + dx;
        newP0[1] = rp0[1] + dy;
        newP2[0] = rp2[0] + dx;
        newP2[1] = rp2[1] + dy;
        // The pivot for the inverse rotation is the center of this rect, not the old crop center.
        RectF rotatedRect = GeometryUtils.boundingRect(newP0, newP2, rp1, rp3);
        rotateMatrix.reset();
        rotateMatrix.postRotate(-getRotation(), rotatedRect.centerX(), rotatedRect.centerY());
        rotateMatrix.mapPoints(newP0);
        rotateMatrix.mapPoints(newP2);
        rotateMatrix.mapPoints(rp1);
        rotateMatrix.mapPoints(rp3);
        RectF result = GeometryUtils.boundingRect(newP0, newP2, rp1, rp3);
        // A rejected move leaves cropRect and the handles untouched, so the edge stops instead of
        // flipping past the other side.
        if (result.width() >= minCropSize) {
            // A new object replaces cropRect, so a reference fetched earlier from getFrameRect
            // keeps the old bounds; cropRectBackup is not updated here.
            cropRect = new RectF(result);
            cropRect.left = Math.min(cropRect.left, cropRect.right);
            updateHandles();
        }
    }

    /**
     * Moves the bottom edge along the rotated vertical axis, using the left side (rp2 to rp0) as
     * the reference direction. The acceptance test checks height, so height is held to
     * minCropSize here.
     */
    @Override
    public void resizeBottom(float distance) {
        float[] p0 = new float[2];
        p0[0] = cropRect.left;
        p0[1] = cropRect.top;

        float[] p1 = new float[2];
        p1[0] = cropRect.right;
        p1[1] = cropRect.top;

        float[] p2 = new float[2];
        p2[0] = cropRect.left;
        p2[1] = cropRect.bottom;

        float[] p3 = new float[2];
        p3[0] = cropRect.right;
        p3[1] = cropRect.bottom;

        float[] rp0 = new float[2];
        float[] rp1 = new float[2];
        float[] rp2 = new float[2];
        float[] rp3 = new float[2];
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(getRotation(), cropRect.centerX(), cropRect.centerY());
        rotateMatrix.mapPoints(rp0, p0);
        rotateMatrix.mapPoints(rp1, p1);
        rotateMatrix.mapPoints(rp2, p2);
        rotateMatrix.mapPoints(rp3, p3);

        // move the bottom edge (rp2, rp3) along the rotated vertical axis
        LineSegment line = new LineSegment(rp2[0], -rp2[1], rp0[0], -rp0[1]);
        double offsetX = 0.0;
        double offsetY;
        if (line.isHorizontal()) {
            offsetY = 0.0;
            offsetX = distance;
        } else if (line.isVertical()) {
            offsetY = distance;
        } else {
            // Quadrant of the vector from the top-left corner to the bottom-left corner.
            double originalAngle = GeometryUtils.angleBetween(line, GeometryUtils.quadrant(rp2[0] - rp0[0], rp2[1] - rp0[1]));

            if (originalAngle < 90) {
                double arc = Math.toRadians(originalAngle);
                if (distance < 0) {
                    // At 60 degrees and distance 10, offsetX is 10 * cos 60 = 5 and offsetY is -10
                    // * sin 60 = -8.66.
                    offsetX = distance * Math.cos(arc);
                    offsetY = -distance * Math.sin(arc);
                } else {
                    offsetX = distance * Math.cos(arc);
                    offsetY = -distance * Math.sin(arc);
                }
            } else if (originalAngle < 180) {
                double arc = Math.toRadians(180 - originalAngle);
                if (distance < 0) {
                    offsetX = Math.cos(arc) * -distance;
                    offsetY = -distance * Math.sin(arc);
                } else {
                    offsetX = Math.cos(arc) * -distance;
                    offsetY = -distance * Math.sin(arc);
                }
            } else if (originalAngle < 270) {
                double arc = Math.toRadians(270 - originalAngle);
                if (distance < 0) {
                    offsetX = -distance * Math.sin(arc);
                    offsetY = distance * Math.cos(arc);
                } else {
                    offsetX = -distance * Math.sin(arc);
                    offsetY = distance * Math.cos(arc);
                }
            } else {
                double arc = Math.toRadians(360 - originalAngle);
                if (distance < 0) {
                    offsetX = Math.cos(arc) * distance;
                    offsetY = Math.sin(arc) * distance;
                } else {
                    offsetX = Math.cos(arc) * distance;
                    offsetY = Math.sin(arc) * distance;
                }
            }
        }
        float[] newP2 = new float[2];
        float[] newP3 = new float[2];
        float dx = (float) offsetX;
        float dy = (float) offsetY;
        newP2[0] = rp2[0] + dx;
        newP2[1] = rp2[1] + dy;
        newP3[0] = rp3[0] + dx;
        newP3[1] = rp3[1] + dy;
        RectF rotatedRect = GeometryUtils.boundingRect(rp0, newP2, rp1, newP3);
        rotateMatrix.reset();
        rotateMatrix.postRotate(-getRotation(), rotatedRect.centerX(), rotatedRect.centerY());
        rotateMatrix.mapPoints(rp0);
        rotateMatrix.mapPoints(newP2);
        rotateMatrix.mapPoints(rp1);
        rotateMatrix.mapPoints(newP3);
        RectF result = GeometryUtils.boundingRect(rp0, newP2, rp1, newP3);
        // Only height is compared, and a failing result leaves the frame as it was.
        if (result.height() >= minCropSize) {
            cropRect = new RectF(result);
            cropRect.left = Math.min(cropRect.left, cropRect.right);
            updateHandles();
        }
    }

    /**
     * Moves the right edge along the rotated horizontal axis, measured from rp0 toward rp1;
     * otherwise the same rotate, shift, rotate-back steps as resizeLeft.
     */
    @Override
    public void resizeRight(float distance) {
        float[] p0 = new float[2];
        p0[0] = cropRect.left;
        p0[1] = cropRect.top;

        float[] p1 = new float[2];
        p1[0] = cropRect.right;
        p1[1] = cropRect.top;

        float[] p2 = new float[2];
        p2[0] = cropRect.left;
        p2[1] = cropRect.bottom;

        float[] p3 = new float[2];
        p3[0] = cropRect.right;
        p3[1] = cropRect.bottom;

        float[] rp0 = new float[2];
        float[] rp1 = new float[2];
        float[] rp2 = new float[2];
        float[] rp3 = new float[2];
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(getRotation(), cropRect.centerX(), cropRect.centerY());
        rotateMatrix.mapPoints(rp0, p0);
        rotateMatrix.mapPoints(rp1, p1);
        rotateMatrix.mapPoints(rp2, p2);
        rotateMatrix.mapPoints(rp3, p3);

        // move the right edge (rp1, rp3) along the rotated horizontal axis
        LineSegment line = new LineSegment(rp0[0], -rp0[1], rp1[0], -rp1[1]);
        double offsetX = 0.0;
        double offsetY;
        if (line.isHorizontal()) {
            offsetY = 0.0;
            offsetX = distance;
        } else if (line.isVertical()) {
            offsetY = distance;
        } else {
            // Quadrant of the vector from the left corner to the right corner along the top edge.
            double originalAngle = GeometryUtils.angleBetween(line, GeometryUtils.quadrant(rp1[0] - rp0[0], rp1[1] - rp0[1]));

            // At 30 degrees and distance 10, offsetX is 10 * cos 30 = 8.66 and offsetY is -10 *
            // sin 30 = -5.
            if (originalAngle < 90) {
                double arc = Math.toRadians(originalAngle);
                if (distance < 0) {
                    offsetX = distance * Math.cos(arc);
                    offsetY = -distance * Math.sin(arc);
                } else {
                    offsetX = distance * Math.cos(arc);
                    offsetY = -distance * Math.sin(arc);
                }
            } else if (originalAngle < 180) {
                double arc = Math.toRadians(180 - originalAngle);
                if (distance < 0) {
                    offsetX = Math.cos(arc) * -distance;
                    offsetY = -distance * Math.sin(arc);
                } else {
                    offsetX = Math.cos(arc) * -distance;
                    offsetY = -distance * Math.sin(arc);
                }
            } else if (originalAngle < 270) {
                double arc = Math.toRadians(270 - originalAngle);
                if (distance < 0) {
                    offsetX = -distance * Math.sin(arc);
                    offsetY = distance * Math.cos(arc);
                } else {
                    offsetX = -distance * Math.sin(arc);
                    offsetY = distance * Math.cos(arc);
                }
            } else {
                double arc = Math.toRadians(360 - originalAngle);
                if (distance < 0) {
                    offsetX = Math.cos(arc) * distance;
                    offsetY = Math.sin(arc) * distance;
                } else {
                    offsetX = Math.cos(arc) * distance;
                    offsetY = Math.sin(arc) * distance;
                }
            }
        }
        float[] newP1 = new float[2];
        float[] newP3 = new float[2];
        float dx = (float) offsetX;
        float dy = (float) offsetY;
        newP1[0] = rp1[0] + dx;
        newP1[1] = rp1[1] + dy;
        newP3[0] = rp3[0] + dx;
        newP3[1] = rp3[1] + dy;
        RectF rotatedRect = GeometryUtils.boundingRect(rp0, rp2, newP1, newP3);
        rotateMatrix.reset();
        rotateMatrix.postRotate(-getRotation(), rotatedRect.centerX(), rotatedRect.centerY());
        rotateMatrix.mapPoints(rp0);
        rotateMatrix.mapPoints(rp2);
        rotateMatrix.mapPoints(newP1);
        rotateMatrix.mapPoints(newP3);
        RectF result = GeometryUtils.boundingRect(rp0, rp2, newP1, newP3);
        // Only width is compared; a failing result keeps the previous frame and handles.
        if (result.width() >= minCropSize) {
            cropRect = new RectF(result);
            cropRect.left = Math.min(cropRect.left, cropRect.right);
            updateHandles();
        }
    }

    /**
     * Returns the live object; callers holding it across a resize or scaleFrame keep the replaced
     * rect.
     */
    @Override
    public RectF getFrameRect() {
        return cropRect;
    }

    /**
     * Returns cropRectBackup, which lags cropRect after edge resizes and setFrameFromRect.
     */
    @Override
    public RectF getDisplayRect() {
        return cropRectBackup;
    }

    @Override
    public RectF getLeftHandle() {
        return handleLeft;
    }

    @Override
    public RectF getRightHandle() {
        return handleRight;
    }

    @Override
    public RectF getTopHandle() {
        return handleTop;
    }

    @Override
    public RectF getBottomRightHandle() {
        return handleBottomRight;
    }

    @Override
    public RectF getTopLeftHandle() {
        return handleTopLeft;
    }

    @Override
    public RectF getBottomHandle() {
        return handleBottom;
    }

    public RectF getHandleBottomLeft() {
        return handleBottomLeft;
    }

    /**
     * Shifts the frame and all seven handles by the same amount, so their relative layout holds
     * without calling updateHandles.
     */
    @Override
    public void moveBy(float distanceX, float distanceY) {
        cropRect.offset(distanceX, distanceY);
        handleBottomRight.offset(distanceX, distanceY);
        handleTopLeft.offset(distanceX, distanceY);
        handleBottomLeft.offset(distanceX, distanceY);
        handleLeft.offset(distanceX, distanceY);
        handleRight.offset(distanceX, distanceY);
        handleTop.offset(distanceX, distanceY);
        handleBottom.offset(distanceX, distanceY);
        // set copies the values, so later in-place changes to cropRect do not reach the backup
        // until the next sync.
        cropRectBackup.set(cropRect);
    }

    /**
     * Scales about the crop center and keeps the result only if its width lies between minCropSize
     * and maxCropWidth; height is not checked. A 200-wide frame scaled by 1.1 becomes 220 wide and
     * is kept if maxCropWidth is at least 220.
     */
    @Override
    public void scaleFrame(float sc) {
        // This local shadows the field, so the Matrix handed out by getRotateMatrix is not
        // changed.
        Matrix matrix = new Matrix();
        matrix.setScale(sc, sc, cropRect.centerX(), cropRect.centerY());
        RectF newRect = new RectF();
        matrix.mapRect(newRect, cropRect);
        // A NaN width fails both comparisons, so a NaN scale leaves the frame alone.
        if (newRect.width() >= minCropSize && newRect.width() <= maxCropWidth) {
            cropRect = newRect;
            cropRectBackup.set(cropRect);
            updateHandles();
        }
    }

    /**
     * Writes into the existing cropRect object, so anyone holding the reference from getFrameRect
     * sees the change. The backup is not updated here.
     */
    @Override
    public void setFrameFromRect(RectF rectF, float dx, float dy) {
        RectF realRect = cropRect;
        // Subtracts the offset from each side; a source left of 150 with dx 50 gives a left of
        // 100.
        realRect.left = rectF.left - dx;
        realRect.right = rectF.right - dx;
        realRect.top = rectF.top - dy;
        realRect.bottom = rectF.bottom - dy;
        updateHandles();
    }

    /**
     * Turns a one-finger drag into a scale and a rotation about the crop center. The scale is the
     * ratio of the distances from the center, and the rotation is the change in angle from the +x
     * axis. A touch exactly on the center makes the previous distance zero, so the scale becomes
     * infinite or NaN; scaleFrame then rejects it.
     */
    @Override
    public void rotateByPoints(float touchXPre, float touchYPre, float touchXCurr, float touchYCurr) {
        float centerX = cropRect.centerX();
        float centerY = cropRect.centerY();

        float originalVectorX = touchXPre - centerX;
        float originalVectorY = touchYPre - centerY;
        float currentVectorX = touchXCurr - centerX;
        float currentVectorY = touchYCurr - centerY;

        float scale = (float) (Math.sqrt(currentVectorX * currentVectorX + currentVectorY * currentVectorY) / Math.sqrt(originalVectorX * originalVectorX + originalVectorY * originalVectorY));

        // A point one pixel right of the center fixes the +x reference direction for both angle
        // measurements.
        float x = centerX + 1;
        float y = centerY;
        double originalAngle = GeometryUtils.angleOf(centerX, centerY, touchXPre, touchYPre, x, y);
        double currentAngle = GeometryUtils.angleOf(centerX, centerY, touchXCurr, touchYCurr, x, y);
        int quadrant = GeometryUtils.quadrant(originalVectorX, originalVectorY);

        // Angles in quadrants 1 and 2 are negated so the two halves of the plane get opposite
        // signs before the difference is taken.
        switch (quadrant) {
            case 1:
            case 2: {
                originalAngle = -originalAngle;
                break;
            }
        }
        quadrant = GeometryUtils.quadrant(currentVectorX, currentVectorY);
        switch (quadrant) {
            case 1:
            case 2: {
                currentAngle = -currentAngle;
                break;
            }
        }
        // An original angle of -10 and a current angle of 20 give a rotation of 30 degrees.
        float rotate = (float) (currentAngle - originalAngle);

        // Rotation is added even when scaleFrame rejects the scale.
        scaleFrame(scale);
        addRotation(rotate);
    }

    /**
     * Moves the top edge along the rotated vertical axis, measured from rp2 toward rp0. As with
     * resizeBottom, only the height is checked against minCropSize.
     */
    @Override
    public void resizeTop(float distance) {
        float[] p0 = new float[2];
        p0[0] = cropRect.left;
        p0[1] = cropRect.top;

        float[] p1 = new float[2];
        p1[0] = cropRect.right;
        p1[1] = cropRect.top;

        float[] p2 = new float[2];
        p2[0] = cropRect.left;
        p2[1] = cropRect.bottom;

        float[] p3 = new float[2];
        p3[0] = cropRect.right;
        p3[1] = cropRect.bottom;

        float[] rp0 = new float[2];
        float[] rp1 = new float[2];
        float[] rp2 = new float[2];
        float[] rp3 = new float[2];
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(getRotation(), cropRect.centerX(), cropRect.centerY());
        rotateMatrix.mapPoints(rp0, p0);
        rotateMatrix.mapPoints(rp1, p1);
        rotateMatrix.mapPoints(rp2, p2);
        rotateMatrix.mapPoints(rp3, p3);

        // move the top edge (rp0, rp1) along the rotated vertical axis
        LineSegment line = new LineSegment(rp0[0], -rp0[1], rp2[0], -rp2[1]);
        double offsetX = 0.0;
        double offsetY;
        if (line.isHorizontal()) {
            offsetY = 0.0;
            offsetX = distance;
        } else if (line.isVertical()) {
            offsetY = distance;
        } else {
            // Quadrant of the vector from the bottom-left corner to the top-left corner.
            double originalAngle = GeometryUtils.angleBetween(line, GeometryUtils.quadrant(rp0[0] - rp2[0], rp0[1] - rp2[1]));

            // At 30 degrees and distance 10, offsetX is -10 * cos 30 = -8.66 and offsetY is 10 *
            // sin 30 = 5.
            if (originalAngle < 90) {
                double arc = Math.toRadians(originalAngle);
                if (distance < 0) {
                    offsetX = -distance * Math.cos(arc);
                    offsetY = distance * Math.sin(arc);
                } else {
                    offsetX = -distance * Math.cos(arc);
                    offsetY = distance * Math.sin(arc);
                }
            } else if (originalAngle < 180) {
                double arc = Math.toRadians(180 - originalAngle);
                if (distance < 0) {
                    offsetX = Math.cos(arc) * distance;
                    offsetY = distance * Math.sin(arc);
                } else {
                    offsetX = Math.cos(arc) * distance;
                    offsetY = distance * Math.sin(arc);
                }
            } else if (originalAngle < 270) {
                double arc = Math.toRadians(270 - originalAngle);
                if (distance < 0) {
                    offsetX = distance * Math.sin(arc);
                    offsetY = -distance * Math.cos(arc);
                } else {
                    offsetX = distance * Math.sin(arc);
                    offsetY = -distance * Math.cos(arc);
                }
            } else {
                double arc = Math.toRadians(360 - originalAngle);
                if (distance < 0) {
                    offsetX = Math.cos(arc) * -distance;
                    offsetY = Math.sin(arc) * -distance;
                } else {
                    offsetX = Math.cos(arc) * -distance;
                    offsetY = Math.sin(arc) * -distance;
                }
            }
        }
        float[] newP0 = new float[2];
        float[] newP1 = new float[2];
        float dx = (float) offsetX;
        float dy = (float) offsetY;
        newP0[0] = rp0[0] + dx;
        newP0[1] = rp0[1] + dy;
        newP1[0] = rp1[0] + dx;
        newP1[1] = rp1[1] + dy;
        RectF rotatedRect = GeometryUtils.boundingRect(newP0, rp2, newP1, rp3);
        rotateMatrix.reset();
        rotateMatrix.postRotate(-getRotation(), rotatedRect.centerX(), rotatedRect.centerY());
        rotateMatrix.mapPoints(newP0);
        rotateMatrix.mapPoints(rp2);
        rotateMatrix.mapPoints(newP1);
        rotateMatrix.mapPoints(rp3);
        RectF result = GeometryUtils.boundingRect(newP0, rp2, newP1, rp3);
        // A result shorter than minCropSize is dropped and the previous frame stays.
        if (result.height() >= minCropSize) {
            cropRect = new RectF(result);
            cropRect.left = Math.min(cropRect.left, cropRect.right);
            updateHandles();
        }
    }

    @Override
    public void setAnimatable(boolean animatable) {
    }

    /**
     * The isRecycled checks let this run more than once without recycling a bitmap twice.
     */
    @Override
    public void onDestroy() {
        // keepOriginal leaves snapshot unrecycled.
        if (!keepOriginal && snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
        if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
            mosaicBitmap.recycle();
        }
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
        }
    }

    public float getStrokeHalf() {
        return strokeHalf;
    }

    /**
     * baseBitmap is replaced on every moveTo or quadTo, so the returned object is recycled by the
     * next stroke step.
     */
    @Override
    public Bitmap getBitmap() {
        if (useAltBitmap) {
            return snapshot;
        }
        return baseBitmap;
    }


    /**
     * Rebuilds the layer from scratch: the committed strokes in mosaicBitmap are stretched to the
     * current crop size, then the in-progress path is drawn on top with the brush paint. The old
     * baseBitmap is recycled after the size check, so if the crop rect has zero width or height
     * the method returns with baseBitmap and canvas left as they were.
     */
    public void redrawLayer() {
        // Recycling means any caller still holding the previous bitmap from getCurrentBitmap
        // now holds a recycled one.
        int w = (int) cropRect.width();
        int h = (int) cropRect.height();
        // The casts truncate, so a width of 99.7 gives a 99-pixel layer.
        if (w <= 0 || h <= 0) return;
        baseBitmap.recycle();
        baseBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(baseBitmap);
        // A null source rect takes all of mosaicBitmap and scales it into dst; a layer committed
        // at 200x100 and drawn into a 400x100 crop is stretched twice as wide.
        Rect dst = new Rect(0, 0, w, h);
        canvas.drawBitmap(mosaicBitmap, null, dst, layerPaint);// 先贴图在外面画
        canvas.drawPath(currentPath, paint); //再贴路径
    }

    /**
     * Commits the current stroke. It relies on baseBitmap already holding the path, which moveTo
     * and quadTo ensure by calling redrawLayer; the path reset does not touch baseBitmap, so the
     * copy below still contains the stroke.
     */
    public void pushHistory() {
        if (history == null) {
            history = new ArrayList<PathEntry>();
        }
        history.add(new PathEntry(currentPath, paint));
        // After the reset the next redrawLayer draws only the committed layer until a new path
        // starts.
        currentPath.reset();
        mosaicBitmap.recycle();
        // An independent mutable copy is needed because redrawLayer recycles baseBitmap on the
        // next stroke, which would otherwise destroy the committed layer.
        mosaicBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
