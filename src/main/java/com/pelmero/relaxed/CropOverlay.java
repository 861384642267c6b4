/*
 * Keeps a crop box (cropRect) over a base rectangle in display coordinates, plus six handle
 * rectangles around two corners and four edge midpoints, a rotation in degrees and the bitmap
 * being cropped. setupCrop places the box from a CropConfig relative to the base rect on the first
 * call, and on later calls moves and rescales it to follow a new base rect; resetCrop reapplies a
 * fresh config to the same base rect. The gesture methods moveBy, scaleFrame, rotateByPoints,
 * setFrameFromRect and the four resize methods change cropRect, then refresh the handles from it.
 * Each resize method rotates the four corners by the current rotation about the box center, shifts
 * one edge's two corners, rotates them back and takes the bounding box, keeping it only if that
 * side is at least minCropSize. The handle and frame getters return copies, while getDisplayRect
 * and getRotateMatrix hand out live objects.
 */
package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.pelmero.relaxed.freestyle.FilterBean;

/**
 * The static fields call getResources() on AppContext.getContext() while the class loads, so a
 * context must be available before this class is first used.
 */
public class CropOverlay implements FrameProvider {
    /**
     * Half the side of each handle square. Each handle extends this far on every side of its
     * anchor point; with handleSize 20 and cropRect.right 300, bottomRightHandle spans 280 to 320
     * horizontally.
     */
    public static final int handleSize = AppContext.getContext().getResources().getDimensionPixelSize(2131165361);
    /**
     * Stays null until setupCrop runs with a non-null bitmap. resetCrop calls set() on it, so
     * resetCrop needs such a setupCrop call first.
     */
    public RectF baseRect; //原有的底框，在setupCrop函数中更新
    /**
     * Lower size bound. The top and bottom resizes check it against the height, the left and right
     * resizes check it against the width, and scaleFrame checks it against the width.
     */
    public static final int minCropSize = AppContext.getContext().getResources().getDimensionPixelSize(2131165479);
    /**
     * Read once when the class loads, so a later change to BitmapUtils.screenWidth has no effect.
     */
    public static final float maxCropWidth = 1.2f * BitmapUtils.screenWidth;
    /**
     * Provides the initial size in dp, the center position as fractions of the base rect, and the
     * starting rotation.
     */
    public CropConfig cropConfig;
    public FilterBean filterBean;

    static {
        DensityUtils.dpToPx(AppContext.getContext(), 100f);
    }

    /**
     * The resize methods and scaleFrame replace this with a new RectF instead of changing it in
     * place, so an outside reference to the old object goes stale; getFrameRect hands out a copy
     * for that reason.
     */
    public RectF cropRect = new RectF();
    public RectF bottomRightHandle = new RectF();
    public RectF topLeftHandle = new RectF();
    public RectF leftHandle = new RectF();
    public RectF topHandle = new RectF();
    public RectF rightHandle = new RectF();
    public RectF bottomHandle = new RectF();

    /**
     * setupCrop, resetCrop, scaleFrame and moveBy write to this object, and getDisplayRect returns
     * it directly, so a holder of the returned reference sees later changes.
     */
    public RectF displayRect = new RectF();

    public float scaleX = 1.0f, scaleY = 1.0f;
    public Bitmap bitmap;

    /**
     * In degrees, as passed to Matrix.postRotate. It starts from the config, grows through
     * addRotation and is reset by resetCrop.
     */
    public float rotation;
    /**
     * Reused by getRotateMatrix, which overwrites it on every call, so callers share one instance.
     */
    public Matrix rotateMatrix = new Matrix();

    /**
     * this.baseRect is still null here, so setupCrop takes its first-placement branch. With a null
     * bitmap it returns early, leaving cropRect empty and baseRect null.
     */
    public CropOverlay(RectF baseRect, float cropSizeInitRatio, Bitmap bitmap, CropConfig cc) {
        DensityUtils.dpToPx(AppContext.getContext(), 4f);
        this.bitmap = bitmap;
        cropConfig = cc;
        rotation = cc.rotation;
        setupCrop(baseRect, cropSizeInitRatio);
    }

    @Override
    public RectF getBottomRightHandle() {
        // A copy, so a caller that changes the result does not move the handle used for hit areas
        // here.
        return new RectF(bottomRightHandle);
    }

    @Override
    public RectF getLeftHandle() {
        return new RectF(leftHandle);
    }

    @Override
    public RectF getBottomHandle() {
        return new RectF(bottomHandle);
    }

    @Override
    public RectF getTopLeftHandle() {
        return new RectF(topLeftHandle);
    }

    @Override
    public RectF getDisplayRect() {
        // Unlike the frame and handle getters, this returns the live rect.
        return displayRect;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    public FilterBean getFilterBean() {
        return filterBean;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // The isRecycled check lets onDestroy run more than once without recycling the bitmap
        // twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void addRotation(float delta) {
        // Accumulates without wrapping, so the value can leave the 0 to 360 range.
        rotation += delta;
    }

    /**
     * 根据两点相对裁剪框中心的变化进行缩放和旋转
     */
    @Override
    public void rotateByPoints(float x1, float y1, float x2, float y2) {
        //定下主基线的基准坐标
        float anchorX = cropRect.centerX();
        // Both touch points are measured as offsets from the crop box center, which serves as the
        // pivot for both scale and angle.
        float anchorY = cropRect.centerY();

        float dx1 = x1 - anchorX;
        float dy1 = y1 - anchorY;
        float dx2 = x2 - anchorX;
        float dy2 = y2 - anchorY;

        // Example: first point 100 px from the center and second 150 px gives a scale of 1.5. If
        // the first point sits on the center the divisor is 0 and the scale becomes infinite or
        // NaN, which scaleFrame() then rejects by its width check.
        float scale = (float) (Math.sqrt(dx2 * dx2 + dy2 * dy2) / Math.sqrt(dx1 * dx1 + dy1 * dy1));

        //辅助参照线
        float refX = anchorX + 1.0f;

        // refX and anchorY form a reference point one pixel to the right of the center, so both
        // angles are taken against the same horizontal ray.
        double originAngle = GeometryUtils.angleOf(anchorX, anchorY, x1, y1, refX, anchorY);
        double destAngle = GeometryUtils.angleOf(anchorX, anchorY, x2, y2, refX, anchorY);
        int oriQuadrant = GeometryUtils.quadrant(dx1, dy1);
        int destQuadrant = GeometryUtils.quadrant(dx2, dy2);

        // Each angle is negated when its point lies in quadrant 1 or 2, and the result is dest
        // minus origin. For example, origin 30 and dest 50 both in quadrant 3 give 20; both in
        // quadrant 1 give -50 - (-30) = -20.
        double rotation = (destQuadrant == 1 || destQuadrant == 2 ? -destAngle : destAngle)
                - (oriQuadrant == 1 || oriQuadrant == 2 ? -originAngle : originAngle);

        // Scaling goes through the width limits in scaleFrame(), so it can be rejected while the
        // rotation still applies.
        scaleFrame(scale);
        // This local rotation shadows the field. addRotation adds it to the field, so repeated
        // move events accumulate.
        addRotation((float) rotation);
    }

    @Override
    public void moveBy(float dx, float dy) {
        // Each handle is offset directly instead of calling updateHandles. The result is the same
        // because every handle is a fixed offset from cropRect.
        cropRect.offset(dx, dy);
        bottomRightHandle.offset(dx, dy);
        topLeftHandle.offset(dx, dy);
        leftHandle.offset(dx, dy);
        rightHandle.offset(dx, dy);
        topHandle.offset(dx, dy);
        bottomHandle.offset(dx, dy);
        // displayRect follows cropRect after a move; setFrameFromRect and the edge moves do not update it.
        displayRect.set(cropRect);
    }

    @Override
    public void setFrameFromRect(RectF boundary, float leftOverlap, float topOverlap) {
        // Shifts the boundary back by the overlaps while keeping its size: boundary
        // (100,100,300,300) with overlaps 10 and 20 gives (90,80,290,280).
        cropRect.left = boundary.left - leftOverlap;
        cropRect.right = boundary.right - leftOverlap;
        cropRect.top = boundary.top - topOverlap;
        cropRect.bottom = boundary.bottom - topOverlap;
        updateHandles();
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public Matrix getRotateMatrix() {
        // Rebuilt from the current rotation and center on each call. A matrix fetched before a
        // move or resize therefore pivots on the old center.
        rotateMatrix.setRotate(-rotation, cropRect.centerX(), cropRect.centerY());
        return rotateMatrix;
    }

    /**
     * 沿旋转后的方向移动上边
     */
    @Override
    public void resizeTop(float delta) {

        // These are the four corners of the unrotated box; the matrix below turns them into the
        // corners as drawn with the current rotation.
        float ltx = cropRect.left;
        float lty = cropRect.top;

        float rtx = cropRect.right;
        float rty = cropRect.top;

        float lbx = cropRect.left;
        float lby = cropRect.bottom;

        float rbx = cropRect.right;
        float rby = cropRect.bottom;

        float[] rotLt = new float[]{0, 0};
        float[] rotRt = new float[]{0, 0};
        float[] rotLb = new float[]{0, 0};
        float[] rotRb = new float[]{0, 0};
        Matrix matrix = new Matrix();
        matrix.postRotate(getRotation(), cropRect.centerX(), cropRect.centerY());
        matrix.mapPoints(rotLt, new float[]{ltx, lty});
        matrix.mapPoints(rotRt, new float[]{rtx, rty});
        matrix.mapPoints(rotLb, new float[]{lbx, lby});
        matrix.mapPoints(rotRb, new float[]{rbx, rby});
        //以左边作为基线
        LineSegment baseLine = new LineSegment(rotLt[0], -rotLt[1], rotLb[0], -rotLb[1]);


        double dx = 0;
        double dy = 0;
        // When the baseline lines up with an axis, delta is applied along a single axis without
        // any trigonometry.
        if (baseLine.isHorizontal()) {
            dx = delta;
        } else if (baseLine.isVertical()) {
            dy = delta;
        } else {
            // deltaAngle is in degrees and is split into four 90-degree ranges, each with its own
            // sign pattern for the offset.
            double deltaAngle = GeometryUtils.angleBetween(baseLine, GeometryUtils.quadrant(rotLt[0] - rotLb[0], rotLt[1] - rotLb[1]));
            if (deltaAngle < 90) {
                // In this range the offset is (-delta·cos a, delta·sin a); for delta 10 and an
                // angle of 60 that gives dx -5 and dy about 8.66.
                double radian = Math.toRadians(deltaAngle);
                if (delta < 0) {
                    dx = -delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                } else {
                    dx = -delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                }
            } else if (deltaAngle < 180) {
                double radian = Math.toRadians(180 - deltaAngle);
                if (delta < 0) {
                    dx = delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                } else {
                    dx = delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                }

            } else if (deltaAngle < 270) {
                double radian = Math.toRadians(270 - deltaAngle);
                if (delta < 0) {
                    dx = delta * Math.sin(radian);
                    dy = -delta * Math.cos(radian);
                } else {
                    dx = delta * Math.sin(radian);
                    dy = -delta * Math.cos(radian);
                }

            } else {
                double radian = Math.toRadians(360 - deltaAngle);
                if (delta < 0) {
                    dx = -delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                } else {
                    dx = -delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                }

            }

        }

        // Only the two top corners move, so the bottom edge stays where it is on screen.
        rotLt[0] = rotLt[0] + (float) dx;
        rotLt[1] = rotLt[1] + (float) dy;

        rotRt[0] = rotRt[0] + (float) dx;
        rotRt[1] = rotRt[1] + (float) dy;

        // The bounding box of the moved shape supplies the pivot for rotating back, so the box
        // comes back centered where the moved shape is.
        RectF rect = GeometryUtils.boundingRect(rotLt, rotLb, rotRt, rotRb);

        matrix.reset();

        // Rotating back by -rotation about the new center gives an axis-aligned box that
        // getRotateMatrix, which pivots on that same center, draws at the moved position.
        matrix.postRotate(-getRotation(), rect.centerX(), rect.centerY());
        matrix.mapPoints(rotLt);
        matrix.mapPoints(rotLb);
        matrix.mapPoints(rotRt);
        matrix.mapPoints(rotRb);

        // The bounding box is taken again after rotating back, so the stored box is axis-aligned
        // even with float rounding in the corners.
        RectF newCropRect = GeometryUtils.boundingRect(rotLt, rotLb, rotRt, rotRb);
        // Only the height is checked; a drag that would make the box lower than minCropSize
        // leaves cropRect and the handles unchanged.
        if (newCropRect.height() >= minCropSize) {
            cropRect = new RectF(newCropRect);
            cropRect.left = Math.min(cropRect.left, cropRect.right);
            updateHandles();
        }


    }

    /**
     * 沿旋转后的方向移动右边
     */
    @Override
    public void resizeRight(float delta) {
        // Same corner rotate, shift and rotate-back scheme as resizeTop, but the top edge is the
        // baseline and the two right corners move.
        float ltx = cropRect.left;
        float lty = cropRect.top;

        float rtx = cropRect.right;
        float rty = cropRect.top;

        float lbx = cropRect.left;
        float lby = cropRect.bottom;

        float rbx = cropRect.right;
        float rby = cropRect.bottom;

        float[] rotLt = new float[]{0, 0};
        float[] rotRt = new float[]{0, 0};
        float[] rotLb = new float[]{0, 0};
        float[] rotRb = new float[]{0, 0};
        Matrix matrix = new Matrix();
        matrix.postRotate(getRotation(), cropRect.centerX(), cropRect.centerY());
        matrix.mapPoints(rotLt, new float[]{ltx, lty});
        matrix.mapPoints(rotRt, new float[]{rtx, rty});
        matrix.mapPoints(rotLb, new float[]{lbx, lby});
        matrix.mapPoints(rotRb, new float[]{rbx, rby});
        //以上边作为基线
        LineSegment baseLine = new LineSegment(rotLt[0], -rotLt[1], rotRt[0], -rotRt[1]);


        double dx = 0;
        double dy = 0;
        if (baseLine.isHorizontal()) {
            dx = delta;
        } else if (baseLine.isVertical()) {
            dy = delta;
        } else {
            // The angle range is measured on the top edge from left to right; in the first range
            // the offset is (delta·cos a, -delta·sin a).
            double deltaAngle = GeometryUtils.angleBetween(baseLine, GeometryUtils.quadrant(rotRt[0] - rotLt[0], rotRt[1] - rotLt[1]));
            if (deltaAngle < 90) {
                double radian = Math.toRadians(deltaAngle);
                if (delta < 0) {
                    dx = delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                } else {
                    dx = delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                }
            } else if (deltaAngle < 180) {
                double radian = Math.toRadians(180 - deltaAngle);
                if (delta < 0) {
                    dx = -delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                } else {
                    dx = -delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                }

            } else if (deltaAngle < 270) {
                double radian = Math.toRadians(270 - deltaAngle);
                if (delta < 0) {
                    dx = -delta * Math.sin(radian);
                    dy = delta * Math.cos(radian);
                } else {
                    dx = -delta * Math.sin(radian);
                    dy = delta * Math.cos(radian);
                }

            } else {
                double radian = Math.toRadians(360 - deltaAngle);
                if (delta < 0) {
                    dx = delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                } else {
                    dx = delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                }

            }

        }

        // Only the right corners move, so the left edge stays fixed on screen.
        rotRt[0] = rotRt[0] + (float) dx;
        rotRt[1] = rotRt[1] + (float) dy;

        rotRb[0] = rotRb[0] + (float) dx;
        rotRb[1] = rotRb[1] + (float) dy;

        RectF rect = GeometryUtils.boundingRect(rotLt, rotLb, rotRt, rotRb);

        matrix.reset();

        matrix.postRotate(-getRotation(), rect.centerX(), rect.centerY());

        matrix.mapPoints(rotLt);
        matrix.mapPoints(rotLb);
        matrix.mapPoints(rotRt);
        matrix.mapPoints(rotRb);

        RectF newCropRect = GeometryUtils.boundingRect(rotLt, rotLb, rotRt, rotRb);
        // Only the width is checked here. A drag that would leave the box narrower than
        // minCropSize changes nothing.
        if (newCropRect.width() >= minCropSize) {
            cropRect = new RectF(newCropRect);
            cropRect.left = Math.min(cropRect.left, cropRect.right);
            updateHandles();
        }
    }

    /**
     * 沿旋转后的方向移动下边
     */
    @Override
    public void resizeBottom(float delta) {

        // Same scheme as resizeTop with the left edge as the baseline, measured from bottom to
        // top, and the two bottom corners shifted.
        float ltx = cropRect.left;
        float lty = cropRect.top;

        float rtx = cropRect.right;
        float rty = cropRect.top;

        float lbx = cropRect.left;
        float lby = cropRect.bottom;

        float rbx = cropRect.right;
        float rby = cropRect.bottom;

        float[] rotLt = new float[]{0, 0};
        float[] rotRt = new float[]{0, 0};
        float[] rotLb = new float[]{0, 0};
        float[] rotRb = new float[]{0, 0};
        Matrix matrix = new Matrix();
        matrix.postRotate(getRotation(), cropRect.centerX(), cropRect.centerY());
        matrix.mapPoints(rotLt, new float[]{ltx, lty});
        matrix.mapPoints(rotRt, new float[]{rtx, rty});
        matrix.mapPoints(rotLb, new float[]{lbx, lby});
        matrix.mapPoints(rotRb, new float[]{rbx, rby});
        //以左边作为基线
        LineSegment baseLine = new LineSegment(rotLb[0], -rotLb[1], rotLt[0], -rotLt[1]);


        double dx = 0;
        double dy = 0;
        if (baseLine.isHorizontal()) {
            dx = delta;
        } else if (baseLine.isVertical()) {
            dy = delta;
        } else {
            // Here the angle is taken along the left edge from bottom to top, and the offset sign
            // pattern matches resizeRight's.
            double deltaAngle = GeometryUtils.angleBetween(baseLine, GeometryUtils.quadrant(rotLb[0] - rotLt[0], rotLb[1] - rotLt[1]));
            if (deltaAngle < 90) {
                double radian = Math.toRadians(deltaAngle);
                if (delta < 0) {
                    dx = delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                } else {
                    dx = delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                }
            } else if (deltaAngle < 180) {
                double radian = Math.toRadians(180 - deltaAngle);
                if (delta < 0) {
                    dx = -delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                } else {
                    dx = -delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                }

            } else if (deltaAngle < 270) {
                double radian = Math.toRadians(270 - deltaAngle);
                if (delta < 0) {
                    dx = -delta * Math.sin(radian);
                    dy = delta * Math.cos(radian);
                } else {
                    dx = -delta * Math.sin(radian);
                    dy = delta * Math.cos(radian);
                }

            } else {
                double radian = Math.toRadians(360 - deltaAngle);
                if (delta < 0) {
                    dx = delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                } else {
                    dx = delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                }

            }

        }

        // Only the bottom corners move, keeping the top edge fixed.
        rotLb[0] = rotLb[0] + (float) dx;
        rotLb[1] = rotLb[1] + (float) dy;

        rotRb[0] = rotRb[0] + (float) dx;
        rotRb[1] = rotRb[1] + (float) dy;

        RectF rect = GeometryUtils.boundingRect(rotLt, rotLb, rotRt, rotRb);

        matrix.reset();

        matrix.postRotate(-getRotation(), rect.centerX(), rect.centerY());

        matrix.mapPoints(rotLt);
        matrix.mapPoints(rotLb);
        matrix.mapPoints(rotRt);
        matrix.mapPoints(rotRb);

        RectF newCropRect = GeometryUtils.boundingRect(rotLt, rotLb, rotRt, rotRb);
        // Checks the height, as in resizeTop; a rejected drag leaves cropRect and the handles
        // unchanged.
        if (newCropRect.height() >= minCropSize) {
            cropRect = new RectF(newCropRect);
            cropRect.left = Math.min(cropRect.left, cropRect.right);
            updateHandles();
        }
    }

    @Override
    public void setAnimatable(boolean animatable) {

    }

    @Override
    public RectF getFrameRect() {
        return new RectF(cropRect);
    }

    @Override
    public RectF getRightHandle() {
        return new RectF(rightHandle);
    }

    @Override
    public RectF getTopHandle() {
        return new RectF(topHandle);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    /**
     * 沿旋转后的方向移动左边
     */
    @Override
    public void resizeLeft(float delta) {

        float ltx = cropRect.left;
        float lty = cropRect.top;

        float rtx = cropRect.right;
        float rty = cropRect.top;

        float lbx = cropRect.left;
        float lby = cropRect.bottom;

        float rbx = cropRect.right;
        float rby = cropRect.bottom;

        float[] rotLt = new float[]{0, 0};
        float[] rotRt = new float[]{0, 0};
        float[] rotLb = new float[]{0, 0};
        float[] rotRb = new float[]{0, 0};
        Matrix matrix = new Matrix();
        matrix.postRotate(getRotation(), cropRect.centerX(), cropRect.centerY());
        matrix.mapPoints(rotLt, new float[]{ltx, lty});
        matrix.mapPoints(rotRt, new float[]{rtx, rty});
        matrix.mapPoints(rotLb, new float[]{lbx, lby});
        matrix.mapPoints(rotRb, new float[]{rbx, rby});
        //以上边作为基线
        LineSegment baseLine = new LineSegment(rotLt[0], -rotLt[1], rotRt[0], -rotRt[1]);


        double dx = 0;
        double dy = 0;
        if (baseLine.isHorizontal()) {
            dx = delta;
        } else if (baseLine.isVertical()) {
            dy = delta;
        } else {
            // The top edge is measured from right to left, and the sign pattern matches
            // resizeTop's.
            double deltaAngle = GeometryUtils.angleBetween(baseLine, GeometryUtils.quadrant(rotLt[0] - rotRt[0], rotLt[1] - rotRt[1]));
            if (deltaAngle < 90) {
                double radian = Math.toRadians(deltaAngle);
                if (delta < 0) {
                    dx = -delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                } else {
                    dx = -delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                }
            } else if (deltaAngle < 180) {
                double radian = Math.toRadians(180 - deltaAngle);
                if (delta < 0) {
                    dx = delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                } else {
                    dx = delta * Math.cos(radian);
                    dy = delta * Math.sin(radian);
                }

            } else if (deltaAngle < 270) {
                double radian = Math.toRadians(270 - deltaAngle);
                if (delta < 0) {
                    dx = delta * Math.sin(radian);
                    dy = -delta * Math.cos(radian);
                } else {
                    dx = delta * Math.sin(radian);
                    dy = -delta * Math.cos(radian);
                }

            } else {
                double radian = Math.toRadians(360 - deltaAngle);
                if (delta < 0) {
                    dx = -delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                } else {
                    dx = -delta * Math.cos(radian);
                    dy = -delta * Math.sin(radian);
                }

            }

        }


        // Only the left corners move, keeping the right edge fixed on screen.
        rotLt[0] = rotLt[0] + (float) dx;
        rotLt[1] = rotLt[1] + (float) dy;

        rotLb[0] = rotLb[0] + (float) dx;
        rotLb[1] = rotLb[1] + (float) dy;


        RectF rect = GeometryUtils.boundingRect(rotLt, rotLb, rotRt, rotRb);

        matrix.reset();

        matrix.postRotate(-getRotation(), rect.centerX(), rect.centerY());

        matrix.mapPoints(rotLt);
        matrix.mapPoints(rotLb);
        matrix.mapPoints(rotRt);
        matrix.mapPoints(rotRb);


        RectF rectx = GeometryUtils.boundingRect(rotLt, rotLb, rotRt, rotRb);
        // The width must reach minCropSize, or the box and handles stay as they were.
        if (rectx.width() >= minCropSize) {
            cropRect = new RectF(rectx);
            cropRect.left = Math.min(cropRect.left, cropRect.right);
            updateHandles();
        }
    }

    /**
     * 更新各个边角拖动时候的刷新区域
     */
    public final void updateHandles() {
        // Only the bottom-right and top-left corners get corner handles; the other four handles
        // sit on edge midpoints. Each handle is a square of side 2·handleSize centered on its
        // anchor.
        bottomRightHandle.left = cropRect.right - handleSize;
        bottomRightHandle.top = cropRect.bottom - handleSize;
        bottomRightHandle.right = cropRect.right + handleSize;
        bottomRightHandle.bottom = cropRect.bottom + handleSize;

        topLeftHandle.left = cropRect.left - handleSize;
        topLeftHandle.top = cropRect.top - handleSize;
        topLeftHandle.right = cropRect.left + handleSize;
        topLeftHandle.bottom = cropRect.top + handleSize;

        leftHandle.left = cropRect.left - handleSize;
        // The edge handles are centered on the midpoint of their edge: with top 100 and bottom
        // 300, leftHandle spans 200 ± handleSize vertically.
        leftHandle.top = (cropRect.top + cropRect.bottom) / 2 - handleSize;
        leftHandle.right = cropRect.left + handleSize;
        leftHandle.bottom = (cropRect.bottom + cropRect.top) / 2 + handleSize;

        rightHandle.left = cropRect.right - handleSize;
        rightHandle.top = (cropRect.top + cropRect.bottom) / 2 - handleSize;
        rightHandle.right = cropRect.right + handleSize;
        rightHandle.bottom = (cropRect.bottom + cropRect.top) / 2 + handleSize;

        topHandle.left = (cropRect.left + cropRect.right) / 2 - handleSize;
        topHandle.top = cropRect.top - handleSize;
        topHandle.right = (cropRect.right + cropRect.left) / 2 + handleSize;
        topHandle.bottom = cropRect.top + handleSize;

        bottomHandle.left = (cropRect.left + cropRect.right) / 2 - handleSize;
        bottomHandle.top = cropRect.bottom - handleSize;
        bottomHandle.right = (cropRect.right + cropRect.left) / 2 + handleSize;
        bottomHandle.bottom = cropRect.bottom + handleSize;
    }

    /**
     * 以底框为基准进行裁剪框的缩放和定位
     *
     * @param baseRect 传入的是显示坐标的容器
     */
    public void setupCrop(RectF baseRect, final float cropSizeInitRatio) {
        // A null this.baseRect marks the first placement; after that, calls move and rescale the
        // existing box instead.
        if (this.baseRect == null) {
            if (bitmap == null) {
                // Returning before baseRect is stored means the next call tries the
                // first-placement branch again.
                return;
            }
            this.baseRect = new RectF(baseRect);
            // cropConfig.size is in dp and is turned into pixels for the shorter side of the box.
            float baseFilterSize = DensityUtils.dpToPx(AppContext.getContext(), cropConfig.size);

            float bitmapRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
            float filterWidth = baseFilterSize;
            float filterHeight = baseFilterSize;
            // The box takes the bitmap's aspect ratio with the shorter side equal to the base
            // size. For a base of 100, a 400x800 bitmap (ratio 0.5) gives 100x200, and an 800x400
            // bitmap gives 200x100.
            if (bitmapRatio <= 1) {
                //height>width时以width为基准
                filterHeight = filterWidth / bitmapRatio;
            } else {
                filterWidth = filterHeight * bitmapRatio;
            }
            // The box is centered at the configured fractions of the base rect: a base of width
            // 1000 at left 0, centerXRatio 0.5 and width 100 give left 450.
            cropRect.left = baseRect.left + baseRect.width() * cropConfig.centerXRatio - filterWidth / 2;
            cropRect.top = baseRect.top + baseRect.height() * cropConfig.centerYRatio - filterHeight / 2;
            cropRect.right = cropRect.left + filterWidth;
            cropRect.bottom = cropRect.top + filterHeight;
            // scaleFrame() sets displayRect and the handles again, unless it rejects the ratio
            // because the width is out of range; the unscaled box stays then.
            displayRect.set(cropRect);
            updateHandles();
            // A ratio of exactly 1.0 skips scaleFrame, so the size-limit check is not applied to
            // the initial box.
            if (cropSizeInitRatio != 1.0f) {
                scaleFrame(cropSizeInitRatio);
            }
        } else {
            float tempWidth = cropRect.width();
            float tempHeight = cropRect.height();

            // Keep the crop center at the same relative position in the new base rect
            float centerX = cropRect.left + tempWidth / 2;
            float centerY = cropRect.top + tempHeight / 2;
            // The center is stored as fractions of the old base rect, so it lands at the same
            // relative spot in the new one.
            float ratioX = (centerX - this.baseRect.left) / this.baseRect.width();
            float ratioY = (centerY - this.baseRect.top) / this.baseRect.height();
            cropRect.left = baseRect.left + baseRect.width() * ratioX - tempWidth / 2;
            cropRect.top = baseRect.top + baseRect.height() * ratioY - tempHeight / 2;
            cropRect.right = cropRect.left + tempWidth;
            cropRect.bottom = cropRect.top + tempHeight;
            // Scales by the ratio of the new to the old base width: 500 to 1000 doubles the box
            // about its new center. A rejected scale leaves the box moved but unscaled, and
            // displayRect and the handles not updated.
            scaleFrame((float) (baseRect.width() * 1.0 / this.baseRect.width()));
            // This has to come after the ratio and scale lines, because both read the old base
            // rect.
            this.baseRect = new RectF(baseRect);
        }

    }

    /**
     * 用新的配置重新定位裁剪框
     */
    public void resetCrop(RectF baseRect, float cropSizeInitRatio, CropConfig cc) {
        cropConfig = cc;
        rotation = cc.rotation;
        // The set() call needs baseRect from an earlier successful setupCrop, and the bitmap must
        // be non-null for the ratio below.
        this.baseRect.set(baseRect);
        // The sizing and placement repeat setupCrop's first branch, but with the new config and
        // into the existing base rect object.
        float baseFilterSize = DensityUtils.dpToPx(AppContext.getContext(), cc.size);

        float bitmapRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
        float filterWidth = baseFilterSize;
        float filterHeight = baseFilterSize;
        if (bitmapRatio <= 1) {
            filterHeight = filterWidth / bitmapRatio;
        } else {
            filterWidth = filterHeight * bitmapRatio;
        }
        cropRect.left = baseRect.left + baseRect.width() * cc.centerXRatio - filterWidth / 2;
        cropRect.top = baseRect.top + baseRect.height() * cc.centerYRatio - filterHeight / 2;
        cropRect.right = cropRect.left + filterWidth;
        cropRect.bottom = cropRect.top + filterHeight;
        displayRect.set(cropRect);
        updateHandles();
        if (cropSizeInitRatio != 1.0f) {
            scaleFrame(cropSizeInitRatio);
        }
    }

    @Override
    public void scaleFrame(float scaleValue) {
        //以中心缩放，宽度需在限制范围内
        Matrix matrix = new Matrix();
        // Scales about the box center, so the center stays fixed. A width of 200 scaled by 1.5
        // gives 300, which is kept only if it lies between minCropSize and maxCropWidth.
        matrix.setScale(scaleValue, scaleValue, cropRect.centerX(), cropRect.centerY());
        RectF rect = new RectF();
        matrix.mapRect(rect, cropRect);
        // Only the width is checked; the height follows from the uniform scale.
        if (rect.width() >= minCropSize && rect.width() <= maxCropWidth) {
            // The handles and displayRect are refreshed only when the scale is accepted; a
            // rejected scale leaves all three as they were.
            cropRect = rect;
            updateHandles();
            displayRect.set(cropRect);
        }
    }
}
