/*
 * Holds the editable frame of an animated GIF sticker: an axis-aligned frameRect, a rotation in
 * degrees applied about that frame's centre, and square touch handles that follow the frame. The
 * four edge drags turn the frame's corners into rotated screen positions, shift the dragged edge,
 * and rotate the result back to get the new unrotated frame. Scaling, moving, two-finger rotation
 * and fitting to a display area also rewrite the frame; after any frame change the handles must be
 * recomputed, and most paths also copy the frame into displayRect. One GifDrawable plays with this
 * object as its listener and a second one serves frame lookups; onDestroy recycles both.
 */
package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class StickerView implements FrameProvider, GifPlayer.Listener {
    /**
     * Half the side length, in pixels, of every handle square built by updateHandles.
     */
    public static final int handleRadius;
    public static final int minWidth;
    /**
     * Upper width limit, checked only by scaleFrame; the edge resizes test only against minWidth.
     */
    public static final float maxWidth;
    public Animatable previewDrawable;

    static {
        // These values are read from resources once, when the class loads, so AppContext must
        // already hold a context by then. minWidth caps the width in resizeLeft, resizeRight and
        // scaleFrame, and the height in resizeTop and resizeBottom.
        minWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.minimum_bb_width);
        maxWidth = BitmapUtils.screenWidth;
        handleRadius = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.bb_handle_radius);
    }

    public Bitmap bitmap;
    /**
     * Starts as the GIF's own size and is shrunk by fitBitmapSize; fitFrame reads the size of the
     * bitmap itself instead of these fields.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Default limits for fitBitmapSize, half the screen width each, so the default bound is a
     * square.
     */
    public int boundWidth = BitmapUtils.screenWidth / 2;
    public int boundHeight = BitmapUtils.screenWidth / 2;
    /**
     * Changed only by addRotation, which adds to it without wrapping, so it can go past 360 or
     * below 0.
     */
    public float rotation; //角度
    public Animatable gifDrawable;
    /**
     * One instance that getRotateMatrix rewrites on each call, so every caller gets the same
     * object.
     */
    public Matrix rotateMatrix;
    public float scaleX;
    public float scaleY;
    public RectF topLeftHandle;
    public RectF bottomRightHandle;
    public RectF leftHandle;
    public RectF rightHandle;
    public RectF topHandle;
    public RectF bottomHandle;
    /**
     * Unrotated frame bounds in screen pixels. scaleFrame and the resize methods replace it with a
     * new RectF, so a reference held from the public field can go stale.
     */
    public RectF frameRect;
    /**
     * Copied from frameRect by the constructor, scaleFrame, moveBy, setFrameFromRect and fitFrame;
     * the four edge resizes leave it unchanged.
     */
    public RectF displayRect = new RectF(); //显示框
    public OnRefreshListener refreshListener;
    /**
     * Stays null until the first fitFrame call, which uses that null to choose its first-time
     * layout path.
     */
    public RectF originalRect;
    /**
     * Must be set before the first fitFrame call, which reads its size and centre ratios.
     */
    public CropConfig cropParams;

    public StickerView(String filePath, RectF rect, float rotation) {
        this.rotation = rotation;
        rotateMatrix = new Matrix();
        frameRect = new RectF();
        bottomRightHandle = new RectF();
        topLeftHandle = new RectF();
        leftHandle = new RectF();
        topHandle = new RectF();
        rightHandle = new RectF();
        bottomHandle = new RectF();
        scaleX = 1f;
        scaleY = 1f;
        // Order matters here: the handles are built from frameRect, so frameRect is set before
        // updateHandles and before it is copied into displayRect.
        frameRect.set(rect);
        updateHandles();
        displayRect.set(frameRect);


        // Two decoders open the same file: gifDrawable plays and reports to this object, and
        // getFrame reads from previewDrawable, so frame lookups use a separate instance from the
        // one playing.
        gifDrawable = new GifDrawable(filePath);
        previewDrawable = new GifDrawable(filePath);
        bitmap = gifDrawable.getFirstFrame();
        bitmapWidth = gifDrawable.getWidth();
        bitmapHeight = gifDrawable.getHeight();
        // Runs after bitmapWidth and bitmapHeight hold the GIF's real size, because it scales down
        // from those values.
        fitBitmapSize();
        gifDrawable.start();
        gifDrawable.setListener(this);
    }

    @Override
    public RectF getRightHandle() {
        // Each handle getter returns a copy, so callers cannot move the internal handles;
        // getDisplayRect is the one getter that returns its live field.
        return new RectF(rightHandle);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setAnimatable(boolean animatable) {
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getFrameRate() {
        float rate = 0;
        if (gifDrawable != null) {
            // The frame count divided by the duration in seconds gives frames per second, for
            // example 20 frames over 2000 ms gives 10. It returns 0 when there is no drawable.
            rate = (float) (gifDrawable.getFrameCount() / (gifDrawable.getDuration() * 1.0 / 1000));
        }
        return rate;
    }

    @Override
    public RectF getTopHandle() {
        return new RectF(topHandle);
    }

    @Override
    public Matrix getRotateMatrix() {
        // Rotates by the negative of rotation, the inverse of the turn the resize methods give the
        // corners, pivoting on the current frame centre; the matrix is rebuilt on each call so it
        // follows moves and resizes.
        rotateMatrix.setRotate(-rotation, frameRect.centerX(), frameRect.centerY());
        return rotateMatrix;
    }

    @Override
    public RectF getFrameRect() {
        return new RectF(frameRect);
    }

    public final void updateHandles() {
        // Each handle is a square of side 2*handleRadius centred on a frame corner (top-left,
        // bottom-right) or an edge midpoint. For example, frame (0,0,200,100) with radius 20 gives
        // rightHandle (180,30,220,70) and topHandle (80,-20,120,20).
        bottomRightHandle.left = frameRect.right - handleRadius;
        bottomRightHandle.top = frameRect.bottom - handleRadius;
        bottomRightHandle.right = frameRect.right + handleRadius;
        bottomRightHandle.bottom = frameRect.bottom + handleRadius;
        topLeftHandle.left = frameRect.left - handleRadius;
        topLeftHandle.top = frameRect.top - handleRadius;
        topLeftHandle.right = frameRect.left + handleRadius;
        topLeftHandle.bottom = frameRect.top + handleRadius;
        leftHandle.left = frameRect.left - handleRadius;
        leftHandle.top = (frameRect.top + frameRect.bottom) / 2 - handleRadius;
        leftHandle.right = frameRect.left + handleRadius;
        leftHandle.bottom = (frameRect.bottom + frameRect.top) / 2 + handleRadius;
        rightHandle.left = frameRect.right - handleRadius;
        rightHandle.top = (frameRect.top + frameRect.bottom) / 2 - handleRadius;
        rightHandle.right = frameRect.right + handleRadius;
        rightHandle.bottom = (frameRect.bottom + frameRect.top) / 2 + handleRadius;
        topHandle.left = (frameRect.left + frameRect.right) / 2 - handleRadius;
        topHandle.top = frameRect.top - handleRadius;
        topHandle.right = (frameRect.right + frameRect.left) / 2 + handleRadius;
        topHandle.bottom = frameRect.top + handleRadius;
        bottomHandle.left = (frameRect.left + frameRect.right) / 2 - handleRadius;
        bottomHandle.top = frameRect.bottom - handleRadius;
        bottomHandle.right = (frameRect.right + frameRect.left) / 2 + handleRadius;
        bottomHandle.bottom = frameRect.bottom + handleRadius;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    // Moves the left edge of the rotated frame by the given distance
    @Override
    public void resizeLeft(float distance) {
        // Starts from frameRect's corners, turns them by rotation about the frame centre into
        // screen positions, moves the two left corners by (dx,dy), then maps back; the change is
        // kept only if the new width is at least minWidth, otherwise the frame is left unchanged.
        float[] oldTopLeft = new float[]{frameRect.left, frameRect.top};
        float[] oldTopRight = new float[]{frameRect.right, frameRect.top};
        float[] oldBottomLeft = new float[]{frameRect.left, frameRect.bottom};
        float[] oldBottomRight = new float[]{frameRect.right, frameRect.bottom};

        float[] topLeft = new float[2];
        float[] topRight = new float[2];
        float[] bottomLeft = new float[2];
        float[] bottomRight = new float[2];

        Matrix mMatrix = new Matrix();
        // The source arrays are left untouched; the rotated corners go into the new arrays.
        mMatrix.postRotate(getRotation(), frameRect.centerX(), frameRect.centerY());
        mMatrix.mapPoints(topLeft, oldTopLeft);
        mMatrix.mapPoints(topRight, oldTopRight);
        mMatrix.mapPoints(bottomLeft, oldBottomLeft);
        mMatrix.mapPoints(bottomRight, oldBottomRight);

        double dx = 0;
        double dy = 0;

        //注意转向之后，屏幕的坐标系和数学坐标系中的y轴是相反的
        LineSegment topLine = new LineSegment(topLeft[0], -topLeft[1], topRight[0], -topRight[1]);
        // When LineSegment reports the top edge as vertical, the whole distance goes to x; when
        // horizontal, it goes to y, and no trigonometry runs.
        if (topLine.isVertical()) {
            dx = distance;
            dy = 0;
        } else if (topLine.isHorizontal()) {
            dx = 0;
            dy = distance;
        } else {
            // The quadrant comes from the raw screen delta topLeft minus topRight, while the
            // segment uses negated y. Both feed angleBetween, whose result in degrees picks one of
            // four ranges below.
            int angleQuadrant = GeometryUtils.quadrant(topLeft[0] - topRight[0], topLeft[1] - topRight[1]);
            double topAngle = GeometryUtils.angleBetween(topLine, angleQuadrant);
            // In each range the angle is reduced to an acute one, and distance is split into x and
            // y parts. For example, topAngle 30 with distance 10 gives dx = -8.66 and dy = 5. Both
            // sign branches compute the same values.
            if (topAngle < 90) {
                double angle = Math.toRadians(topAngle);
                if (distance < 0) {
                    dx = -distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                } else {
                    dx = -distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                }
            } else if (topAngle < 180) {
                double angle = Math.toRadians(180 - topAngle);
                if (distance < 0) {
                    dx = distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                } else {
                    dx = distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                }
            } else if (topAngle < 270) {
                double angle = Math.toRadians(270 - topAngle);
                if (distance < 0) {
                    dx = distance * Math.sin(angle);
                    dy = -distance * Math.cos(angle);
                } else {
                    dx = distance * Math.sin(angle);
                    dy = -distance * Math.cos(angle);
                }
            } else {
                double angle = Math.toRadians(360 - topAngle);
                if (distance < 0) {
                    dx = -distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                } else {
                    dx = -distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                }
            }

        }
        // Only the left corners move; topRight and bottomRight keep their rotated screen
        // positions.
        float[] p1 = new float[]{topLeft[0] + (float) dx, topLeft[1] + (float) dy};
        float[] p2 = new float[]{bottomLeft[0] + (float) dx, bottomLeft[1] + (float) dy};
        // The centre of this bounding box is the pivot for the reverse rotation, so the moved
        // corners are expressed about the centre the new frame will rotate around.
        RectF newRect = GeometryUtils.boundingRect(p1, p2, topRight, bottomRight);
        mMatrix.reset();
        mMatrix.postRotate(-getRotation(), newRect.centerX(), newRect.centerY());
        mMatrix.mapPoints(p1);
        mMatrix.mapPoints(p2);
        mMatrix.mapPoints(topRight);
        mMatrix.mapPoints(bottomRight);

        // The box around the back-rotated corners becomes the candidate unrotated frame.
        newRect = GeometryUtils.boundingRect(p1, p2, topRight, bottomRight);

        if (newRect.width() >= minWidth) {
            frameRect = new RectF(newRect);
            frameRect.left = Math.min(frameRect.left, frameRect.right);
            updateHandles();
        }
    }

    @Override
    public void onDestroy() {
        // Each drawable is recycled only if it has not been recycled already. Dropping
        // refreshListener stops later setBitmap calls from notifying it.
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.recycle();
        }
        if (previewDrawable != null && !previewDrawable.isRecycled()) {
            previewDrawable.recycle();
        }
        refreshListener = null;
    }


    public final void fitBitmapSize() {

        // Only one branch runs per call. With a screen 1080 wide the bound is 540, and 1080x720
        // becomes 540x360 through integer truncation; a 600x1200 GIF becomes 540x1080 because only
        // the width branch runs. The height test compares against boundWidth but scales to
        // boundHeight, and the two are equal by default.
        if (bitmapWidth > boundWidth) {
            bitmapHeight = (int) (bitmapHeight * boundWidth * 1f / bitmapWidth);
            bitmapWidth = boundWidth;
        } else if (bitmapHeight > boundWidth) {
            bitmapWidth = (int) (bitmapWidth * boundHeight * 1f / bitmapHeight);
            bitmapHeight = boundHeight;
        }
    }

    public void startAnimation() {
        if (gifDrawable != null) {
            // The loop count is set to 65535 and the listener is registered again, because
            // stopAnimation clears it.
            gifDrawable.setLoopCount(65535);
            gifDrawable.setListener(this);
            gifDrawable.start();
        }
    }

    public void fitFrame(RectF displayRect, float ratio) {
        // The first call lays out the frame from cropParams; later calls carry the existing frame
        // across to the new display area. The parameter displayRect shadows the field, which is
        // reached as this.displayRect.
        if (originalRect == null) {
            originalRect = new RectF(displayRect);
            float cropWidth = DensityUtils.dpToPx(AppContext.getContext(), cropParams.size);
            float bitmapRatio = bitmap.getWidth() * 1f / bitmap.getHeight();
            float cropHeight = cropWidth;
            // The shorter side of the frame gets the crop size converted from dp. For example, 100
            // dp at density 2 gives 200 px; a 400x200 bitmap (ratio 2) gives 400x200, and a
            // 200x400 bitmap (ratio 0.5) gives 200x400.
            if (bitmapRatio <= 1) {
                cropHeight = cropWidth / bitmapRatio;
            } else {
                cropWidth = cropWidth * bitmapRatio;
            }
            // The frame is centred at the point given by the centre ratios inside the passed
            // display area, for example left + width * 0.5 for a centred crop.
            frameRect.left = displayRect.left + displayRect.width() * cropParams.centerXRatio - cropWidth / 2;
            frameRect.top = displayRect.top + displayRect.height() * cropParams.centerYRatio - cropHeight / 2;
            frameRect.right = frameRect.left + cropWidth;
            frameRect.bottom = frameRect.top + cropHeight;
            // scaleFrame updates the handles and this.displayRect only when the scaled width stays
            // within its limits; otherwise the frame keeps its unscaled layout and both stay as
            // they were.
            if (ratio != 1f) {
                scaleFrame(ratio);
            } else {
                this.displayRect.set(frameRect);
                updateHandles();
            }
        } else {
            float width = frameRect.width();
            float height = frameRect.height();
            // The frame centre's position relative to the old area, as fractions of its width and
            // height, is kept and placed at the same fraction of the new area.
            float ratioX = (frameRect.left + width / 2 - originalRect.left) / originalRect.width();
            float ratioY = (frameRect.top + height / 2 - originalRect.top) / originalRect.height();

            frameRect.left = displayRect.left + displayRect.width() * ratioX - width / 2;
            frameRect.top = displayRect.top + displayRect.height() * ratioY - height / 2;
            frameRect.right = frameRect.left + width;
            frameRect.bottom = frameRect.top + height;
            // The scale factor is the width ratio of the new area to the old one. For example, an
            // old area 1000 wide and a new one 500 wide with ratioX 0.3 puts the centre at left +
            // 150 and halves the frame.
            float scale = (float) (displayRect.width() * 1.0 / originalRect.width());
            scaleFrame(scale);
            // This is updated last, because the two steps above still read the previous area.
            originalRect = new RectF(displayRect);
        }

    }

    @Override
    public void scaleFrame(float scale) {
        Matrix scaleMatrix = new Matrix();
        // Scales about the frame centre, so the centre does not move. For example, width 200 at
        // scale 1.5 becomes 300, with each side moving out by 50.
        scaleMatrix.setScale(scale, scale, frameRect.centerX(), frameRect.centerY());
        RectF scaledRect = new RectF();
        scaleMatrix.mapRect(scaledRect, frameRect);
        // Only the width is checked against the limits, never the height. If the scaled width
        // falls outside them, the call does nothing at all.
        if (scaledRect.width() >= minWidth && scaledRect.width() <= maxWidth) {
            frameRect = scaledRect;
            updateHandles();
            displayRect.set(frameRect);
        }
    }

    @Override
    public RectF getBottomHandle() {
        return new RectF(bottomHandle);
    }

    // Moves the bottom edge of the rotated frame by the given distance
    @Override
    public void resizeBottom(float distance) {
        // Follows the same rotate, shift and rotate-back steps as resizeLeft, but moves the two
        // bottom corners and takes the direction from the left edge, from bottomLeft to topLeft.
        float[] oldTopLeft = new float[]{frameRect.left, frameRect.top};
        float[] oldTopRight = new float[]{frameRect.right, frameRect.top};
        float[] oldBottomLeft = new float[]{frameRect.left, frameRect.bottom};
        float[] oldBottomRight = new float[]{frameRect.right, frameRect.bottom};

        float[] topLeft = new float[2];
        float[] topRight = new float[2];
        float[] bottomLeft = new float[2];
        float[] bottomRight = new float[2];

        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(getRotation(), frameRect.centerX(), frameRect.centerY());
        mMatrix.mapPoints(topLeft, oldTopLeft);
        mMatrix.mapPoints(topRight, oldTopRight);
        mMatrix.mapPoints(bottomLeft, oldBottomLeft);
        mMatrix.mapPoints(bottomRight, oldBottomRight);

        double dx = 0;
        double dy = 0;
        //注意转向之后，屏幕坐标系中的y轴和坐标系中的y轴是相反的
        LineSegment topLine = new LineSegment(bottomLeft[0], -bottomLeft[1], topLeft[0], -topLeft[1]);
        // As in resizeLeft, a vertical or horizontal segment puts the whole distance on one axis
        // and skips the angle work.
        if (topLine.isVertical()) {
            dx = distance;
            dy = 0;
        } else if (topLine.isHorizontal()) {
            dx = 0;
            dy = distance;
        } else {
            // The quadrant uses the screen delta bottomLeft minus topLeft. The sign pattern below
            // matches resizeRight and is the opposite of resizeLeft and resizeTop.
            int angleQuadrant = GeometryUtils.quadrant(bottomLeft[0] - topLeft[0], bottomLeft[1] - topLeft[1]);
            double topAngle = GeometryUtils.angleBetween(topLine, angleQuadrant);
            if (topAngle < 90) {
                double angle = Math.toRadians(topAngle);
                if (distance < 0) {
                    dx = distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                } else {
                    dx = distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                }
            } else if (topAngle < 180) {
                double angle = Math.toRadians(180 - topAngle);
                if (distance < 0) {
                    dx = -distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                } else {
                    dx = -distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                }
            } else if (topAngle < 270) {
                double angle = Math.toRadians(270 - topAngle);
                if (distance < 0) {
                    dx = -distance * Math.sin(angle);
                    dy = distance * Math.cos(angle);
                } else {
                    dx = -distance * Math.sin(angle);
                    dy = distance * Math.cos(angle);
                }
            } else {
                double angle = Math.toRadians(360 - topAngle);
                if (distance < 0) {
                    dx = distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                } else {
                    dx = distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                }
            }

        }
        // topLeft and topRight stay in place, and the shifted bottom corners become p1 and p2.
        float[] p1 = new float[]{bottomLeft[0] + (float) dx, bottomLeft[1] + (float) dy};
        float[] p2 = new float[]{bottomRight[0] + (float) dx, bottomRight[1] + (float) dy};
        RectF newRect = GeometryUtils.boundingRect(topLeft, p1, topRight, p2);
        mMatrix.reset();
        mMatrix.postRotate(-getRotation(), newRect.centerX(), newRect.centerY());
        mMatrix.mapPoints(topLeft);
        mMatrix.mapPoints(p1);
        mMatrix.mapPoints(topRight);
        mMatrix.mapPoints(p2);

        newRect = GeometryUtils.boundingRect(topLeft, p1, topRight, p2);

        // Only height is checked against minWidth.
        if (newRect.height() >= minWidth) {
            frameRect = new RectF(newRect);
            frameRect.left = Math.min(frameRect.left, frameRect.right);
            updateHandles();

        }
    }

    /**
     * Clearing the listener means a stopped drawable no longer reports to this object;
     * startAnimation registers it again.
     */
    public void stopAnimation() {
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable.setListener(null);
        }
    }

    @Override
    public RectF getLeftHandle() {
        return new RectF(leftHandle);
    }

    public int getDuration() {
        // Returns 1, not 0, when there is no drawable; otherwise it passes on the drawable's
        // duration as it is.
        int duration = 1;
        if (gifDrawable != null) {
            duration = gifDrawable.getDuration();
        }
        return duration;
    }

    // Moves the right edge of the rotated frame by the given distance
    @Override
    public void resizeRight(float distance) {
        // Same steps as resizeLeft, but it moves the two right corners and keeps the width check
        // against minWidth.
        float[] oldTopLeft = new float[]{frameRect.left, frameRect.top};
        float[] oldTopRight = new float[]{frameRect.right, frameRect.top};
        float[] oldBottomLeft = new float[]{frameRect.left, frameRect.bottom};
        float[] oldBottomRight = new float[]{frameRect.right, frameRect.bottom};

        float[] topLeft = new float[2];
        float[] topRight = new float[2];
        float[] bottomLeft = new float[2];
        float[] bottomRight = new float[2];

        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(getRotation(), frameRect.centerX(), frameRect.centerY());
        mMatrix.mapPoints(topLeft, oldTopLeft);
        mMatrix.mapPoints(topRight, oldTopRight);
        mMatrix.mapPoints(bottomLeft, oldBottomLeft);
        mMatrix.mapPoints(bottomRight, oldBottomRight);

        double dx = 0;
        double dy = 0;


        LineSegment topLine = new LineSegment(topLeft[0], -topLeft[1], topRight[0], -topRight[1]);
        if (topLine.isVertical()) {
            dx = distance;
            dy = 0;
        } else if (topLine.isHorizontal()) {
            dx = 0;
            dy = distance;
        } else {
            // Here the quadrant uses topRight minus topLeft, the reverse of resizeLeft's vector.
            // That is why its dx and dy signs are opposite in each angle range.
            int angleQuadrant = GeometryUtils.quadrant(topRight[0] - topLeft[0], topRight[1] - topLeft[1]);
            double topAngle = GeometryUtils.angleBetween(topLine, angleQuadrant);
            if (topAngle < 90) {
                double angle = Math.toRadians(topAngle);
                if (distance < 0) {
                    dx = distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                } else {
                    dx = distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                }
            } else if (topAngle < 180) {
                double angle = Math.toRadians(180 - topAngle);
                if (distance < 0) {
                    dx = -distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                } else {
                    dx = -distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                }
            } else if (topAngle < 270) {
                double angle = Math.toRadians(270 - topAngle);
                if (distance < 0) {
                    dx = -distance * Math.sin(angle);
                    dy = distance * Math.cos(angle);
                } else {
                    dx = -distance * Math.sin(angle);
                    dy = distance * Math.cos(angle);
                }
            } else {
                double angle = Math.toRadians(360 - topAngle);
                if (distance < 0) {
                    dx = distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                } else {
                    dx = distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                }
            }

        }
        // topLeft and bottomLeft stay where they are; only the right corners move.
        float[] p1 = new float[]{topRight[0] + (float) dx, topRight[1] + (float) dy};
        float[] p2 = new float[]{bottomRight[0] + (float) dx, bottomRight[1] + (float) dy};
        RectF newRect = GeometryUtils.boundingRect(topLeft, bottomLeft, p1, p2);
        mMatrix.reset();
        mMatrix.postRotate(-getRotation(), newRect.centerX(), newRect.centerY());
        mMatrix.mapPoints(topLeft);
        mMatrix.mapPoints(bottomLeft);
        mMatrix.mapPoints(p1);
        mMatrix.mapPoints(p2);

        newRect = GeometryUtils.boundingRect(topLeft, bottomLeft, p1, p2);

        if (newRect.width() >= minWidth) {
            frameRect = new RectF(newRect);
            frameRect.left = Math.min(frameRect.left, frameRect.right);
            updateHandles();
        }
    }

    @Override
    public RectF getBottomRightHandle() {
        return new RectF(bottomRightHandle);
    }

    @Override
    public RectF getDisplayRect() {
        // Returns the live field rather than a copy, so a caller's changes alter this object's
        // display rectangle.
        return displayRect;
    }

    @Override
    public void addRotation(float mDegree) {
        // Degrees accumulate without being normalised.
        rotation = rotation + mDegree;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public void setBitmap(Bitmap jsBitmap) {
        // Swaps the current bitmap and notifies refreshListener if one is set.
        bitmap = jsBitmap;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }


    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public Bitmap getFrame(int n) {
        // Reads from previewDrawable, so looking up frame n uses the second decoder instead of
        // gifDrawable.
        return previewDrawable.getFrameAt(n);

    }

    @Override
    public RectF getTopLeftHandle() {
        return new RectF(topLeftHandle);
    }

    /**
     * (px,py) and (ppx,ppy) are two points measured against the frame centre. Their distances from
     * the centre set a scale factor, and the change in their angle is added to rotation.
     */
    @Override
    public void rotateByPoints(float px, float py, float ppx, float ppy) {

        float cx = frameRect.centerX();
        float cy = frameRect.centerY();

        float xPrime = px - cx;
        float yPrime = py - cy;
        float xPrimePrime = ppx - cx;
        float yPrimePrime = ppy - cy;

        // The scale factor is the current distance over the previous one. For example, a point 100
        // px from the centre that moves to 150 px gives 1.5.
        float scaleFactor = (float) (Math.sqrt(xPrimePrime * xPrimePrime + yPrimePrime * yPrimePrime)
                / Math.sqrt(xPrime * xPrime + yPrime * yPrime));

        // Each angle is measured against a ray from the centre along +x, through (cx+1, cy).
        double theta = GeometryUtils.angleOf(cx, cy, px, py, cx + 1, cy);
        double thetaPrime = GeometryUtils.angleOf(cx, cy, ppx, ppy, cx + 1, cy);

        int quadrantTheta = GeometryUtils.quadrant(xPrime, yPrime);
        int quadrantThetaPrime = GeometryUtils.quadrant(xPrimePrime, yPrimePrime);

        // For points in quadrants 1 and 2 the angle is negated, so both readings carry a sign that
        // depends on the side before they are subtracted.
        if (quadrantTheta == 1 || quadrantTheta == 2) {
            theta = -theta;
        }
        if (quadrantThetaPrime == 1 || quadrantThetaPrime == 2) {
            thetaPrime = -thetaPrime;
        }

        float deltaTheta = (float) (thetaPrime - theta);
        // Scaling is applied first and can be rejected by scaleFrame's width limits, while the
        // rotation is always added.
        scaleFrame(scaleFactor);
        addRotation(deltaTheta);
    }

    // Moves the top edge of the rotated frame by the given distance
    @Override
    public void resizeTop(float distance) {
        // Same steps as resizeLeft, but it moves the two top corners, takes the direction from the
        // left edge (topLeft to bottomLeft), and checks the height.
        float[] oldTopLeft = new float[]{frameRect.left, frameRect.top};
        float[] oldTopRight = new float[]{frameRect.right, frameRect.top};
        float[] oldBottomLeft = new float[]{frameRect.left, frameRect.bottom};
        float[] oldBottomRight = new float[]{frameRect.right, frameRect.bottom};

        float[] topLeft = new float[2];
        float[] topRight = new float[2];
        float[] bottomLeft = new float[2];
        float[] bottomRight = new float[2];

        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(getRotation(), frameRect.centerX(), frameRect.centerY());
        mMatrix.mapPoints(topLeft, oldTopLeft);
        mMatrix.mapPoints(topRight, oldTopRight);
        mMatrix.mapPoints(bottomLeft, oldBottomLeft);
        mMatrix.mapPoints(bottomRight, oldBottomRight);

        double dx = 0;
        double dy = 0;


        LineSegment topLine = new LineSegment(topLeft[0], -topLeft[1], bottomLeft[0], -bottomLeft[1]);
        if (topLine.isVertical()) {
            dx = distance;
            dy = 0;
        } else if (topLine.isHorizontal()) {
            dx = 0;
            dy = distance;
        } else {
            // The quadrant uses topLeft minus bottomLeft, and the sign pattern in each range is
            // the same as resizeLeft's.
            int angleQuadrant = GeometryUtils.quadrant(topLeft[0] - bottomLeft[0], topLeft[1] - bottomLeft[1]);
            double topAngle = GeometryUtils.angleBetween(topLine, angleQuadrant);
            if (topAngle < 90) {
                double angle = Math.toRadians(topAngle);
                if (distance < 0) {
                    dx = -distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                } else {
                    dx = -distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                }
            } else if (topAngle < 180) {
                double angle = Math.toRadians(180 - topAngle);
                if (distance < 0) {
                    dx = distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                } else {
                    dx = distance * Math.cos(angle);
                    dy = distance * Math.sin(angle);
                }
            } else if (topAngle < 270) {
                double angle = Math.toRadians(270 - topAngle);
                if (distance < 0) {
                    dx = distance * Math.sin(angle);
                    dy = -distance * Math.cos(angle);
                } else {
                    dx = distance * Math.sin(angle);
                    dy = -distance * Math.cos(angle);
                }
            } else {
                double angle = Math.toRadians(360 - topAngle);
                if (distance < 0) {
                    dx = -distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                } else {
                    dx = -distance * Math.cos(angle);
                    dy = -distance * Math.sin(angle);
                }
            }

        }
        // Only the top corners move; bottomLeft and bottomRight keep their rotated positions.
        float[] p1 = new float[]{topLeft[0] + (float) dx, topLeft[1] + (float) dy};
        float[] p2 = new float[]{topRight[0] + (float) dx, topRight[1] + (float) dy};
        RectF newRect = GeometryUtils.boundingRect(p1, bottomLeft, p2, bottomRight);
        mMatrix.reset();
        mMatrix.postRotate(-getRotation(), newRect.centerX(), newRect.centerY());
        mMatrix.mapPoints(p1);
        mMatrix.mapPoints(bottomLeft);
        mMatrix.mapPoints(p2);
        mMatrix.mapPoints(bottomRight);

        newRect = GeometryUtils.boundingRect(p1, bottomLeft, p2, bottomRight);

        // The frame only changes when the new height is at least minWidth.
        if (newRect.height() >= minWidth) {
            frameRect = new RectF(newRect);
            frameRect.left = Math.min(frameRect.left, frameRect.right);
            updateHandles();
        }
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void moveBy(float dx, float dy) {
        // Offsetting each handle by the same delta gives the same result as calling updateHandles
        // on the moved frame, without recomputing them.
        frameRect.offset(dx, dy);
        bottomRightHandle.offset(dx, dy);
        topLeftHandle.offset(dx, dy);
        leftHandle.offset(dx, dy);
        rightHandle.offset(dx, dy);
        topHandle.offset(dx, dy);
        bottomHandle.offset(dx, dy);
        displayRect.set(frameRect);
    }

    @Override
    public void setFrameFromRect(RectF rectF, float offsetX, float offsetY) {
        // The frame becomes rectF shifted by minus the offsets. For example, left 300 with offsetX
        // 100 gives 200. The handles and displayRect then follow it.
        frameRect.left = rectF.left - offsetX;
        frameRect.right = rectF.right - offsetX;
        frameRect.top = rectF.top - offsetY;
        frameRect.bottom = rectF.bottom - offsetY;
        updateHandles();
        displayRect.set(frameRect);
    }

}
