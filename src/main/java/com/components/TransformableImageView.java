/*
 * Displays a drawable through an image matrix that the user can drag with one finger, and
 * pinch-scale and rotate with two. Every change is built up in transformMatrix and pushed to the
 * view by applyMatrix. onLayout calls fitImage, which resets the matrix, fits the drawable to the
 * view and records the fit scales. onTouchEvent then routes move events into dragBy,
 * scaleByTwoFingers and rotateByTwoFingers. On the final lift, optional snapRotation, scaleToFit
 * and keepInBounds adjust the matrix, and MatrixAnimator eases between the values before and
 * after. When face rectangles are set, faceMatrix collects the same changes so applyFaceRects can
 * map the rectangles and report them through TransformListener.
 */
package com.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelmero.relaxed.R;

import java.util.ArrayList;
import java.util.List;

public class TransformableImageView extends AppCompatImageView {

    /**
     * Duration in milliseconds handed to matrixAnimator by setupMatrixScale; the constructor reads
     * attributes first, so an XML value reaches the animator, but assigning this field later does
     * not.
     */
    public int animationDuration = 300;
    /**
     * A one-shot flag like layoutNotInit: the next onLayout keeps the current matrix instead of
     * refitting, and clears the flag.
     */
    public boolean backToStackTop;
    public boolean canRotateByFinger = true;
    public boolean canTouch = true;

    /**
     * Reused by calculateCentroid to avoid allocating on each event, so the returned reference
     * changes on the next call.
     */
    public PointF centroid = new PointF();
    /**
     * Scale relative to the drawable's own size, kept in step by fitImage, scaleByTwoFingers and
     * scaleToFit; rotation leaves it unchanged, so it is compared directly with fitScale,
     * rotatedFitScale and maxScaleFactor.
     */
    public float currentScale = 1;
    /**
     * Collects the drag, scale and rotation applied since the face rectangles were last mapped;
     * applyFaceRects maps through it and then resets it to identity.
     */
    public Matrix faceMatrix;
    public RectF faceRect;
    public List<RectF> faceRectList;
    /**
     * Set by moves and by release adjustments when face rectangles exist; applyFaceRects only
     * remaps when it is set, and clears it.
     */
    public boolean faceRectDirty;

    public boolean animated = false;

    public boolean fitOnRelease = false;
    /**
     * Scale at which the unrotated drawable fits the view; rotatedFitScale is the same for a
     * quarter turn, with the view's width and height swapped.
     */
    public float fitScale = 1;
    public float rotatedFitScale = 1;
    /**
     * -1 means unset; any other value replaces both fit scales once fitImage has run.
     */
    public float fixedScale = -1;

    public float maxScaleFactor = 2;

    public PointF scaleCenter = new PointF();
    /**
     * 0 scales around the image centre, 1 around the last touch centroid; any other value leaves
     * scaleCenter at its previous point.
     */
    public int scaleCenterMode = 0;
    public boolean snapRotate = false;
    public boolean keepInBoundsOnRelease = false;

    public PointF lastTouch = new PointF();
    public boolean hasFaceRects;

    public boolean layoutNotInit;
    public OpListener opListenerStore;

    /**
     * Scratch vector reset to (1, 0) before each use; mapping it through transformMatrix yields
     * the rotation angle.
     */
    public float[] unitVector = new float[]{1, 0};

    public RectF imageRect = new RectF();
    public float[] currentMatrixValues = new float[9];

    public boolean isDragging = false;
    public PointF pinchStartFirst = new PointF();
    public PointF pinchStartSecond = new PointF();
    public PointF pinchFirst = new PointF();
    public PointF pinchSecond = new PointF();
    public boolean isPinching = false;
    public boolean isRotating = false;
    public PointF lastRotateVector = new PointF();
    public PointF currentRotateVector = new PointF();
    /**
     * Turns on bitmap filtering and anti-aliasing for each draw, so scaled and rotated bitmaps are
     * smoothed.
     */
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public MatrixAnimator matrixAnimator = new MatrixAnimator();
    /**
     * Matrix values after the release adjustments; currentMatrixValues holds the values from
     * before, and the animator interpolates between the two arrays.
     */
    public float[] nextMatrixValues = new float[9];
    public Matrix transformMatrix = new Matrix();
    public TransformListener transformListener;

    public TransformableImageView(Context context) {
        this(context, null);
    }

    public TransformableImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before setupMatrixScale, so the animator receives the configured
     * duration.
     */
    public TransformableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
        setupMatrixScale();
    }

    /**
     * Signed difference of the two atan2 angles in degrees; for example, (1,0) to (0,1) gives 90.
     * The result is not wrapped, so crossing the ±180 line gives values near ±270 or ±360 in
     * magnitude, which still rotate to the same orientation.
     */
    public final float angleBetween(PointF first, PointF second) {
        double startAngle = Math.atan2(first.y, first.x);
        double endAngle = Math.atan2(second.y, second.x);
        return (float) Math.toDegrees(endAngle - startAngle);
    }

    /**
     * Maps the unit x vector through transformMatrix (vector mapping ignores translation) and
     * returns its atan2 angle, within -180 to 180; scale does not change it, so after
     * postRotate(90) the vector is (0,1) and the result is 90.
     */
    private float getCurrentRotateDegree() {
        unitVector[0] = 1;
        unitVector[1] = 0;

        transformMatrix.mapVectors(unitVector);

        return (float) Math.toDegrees(Math.atan2(unitVector[1], unitVector[0]));
    }

    /**
     * Refreshes and returns the shared scaleCenter object; mode 0 relies on imageRect having been
     * updated by the last applyMatrix.
     */
    private PointF getScaleCenter() {
        switch (scaleCenterMode) {
            case 0:
                scaleCenter.set(imageRect.centerX(), imageRect.centerY());
                break;
            case 1:
                scaleCenter.set(lastTouch.x, lastTouch.y);
                break;
        }

        return scaleCenter;
    }

    /**
     * Maps the drawable's bounds through the matrix to get its on-screen axis-aligned box, which
     * is larger than the image itself when it is rotated; with no drawable, the previous rect
     * stays.
     */
    public final void updateImageRect() {
        if (getDrawable() != null) {
            imageRect.set(getDrawable().getBounds());
            transformMatrix.mapRect(imageRect, imageRect);
        }
    }

    /**
     * Snaps by magnitude and then restores the sign: magnitudes over 45 and up to 135 go to 90,
     * over 135 go to 180, and 45 or less go to 0. For -100, the magnitude 100 targets 90, signed
     * as -90, so the image is post-rotated by 10 about its centre.
     */
    public final void snapRotation() {
        float currentAngle = getCurrentRotateDegree();
        currentAngle = Math.abs(currentAngle);

        float targetAngle = 0;
        if (currentAngle > 45 && currentAngle <= 135) {
            targetAngle = 90;
        } else if (currentAngle > 135 && currentAngle <= 225) {
            targetAngle = 180;
        } else if (currentAngle > 225 && currentAngle <= 315) {
            targetAngle = 270;
        }

        float currentRotationDegree = getCurrentRotateDegree();
        float targetRotationDegree = currentRotationDegree < 0 ? -targetAngle : targetAngle;
        float snapRotationDegree = targetRotationDegree - currentRotationDegree;

        transformMatrix.postRotate(snapRotationDegree, imageRect.centerX(), imageRect.centerY());
    }

    /**
     * Picks a ratio that lifts currentScale to the fit scale for the current quadrant when it is
     * below that, or brings it down to maxScaleFactor when above it, then scales about
     * getScaleCenter. For example, currentScale 0.5 with fitScale 0.8 and no rotation gives 1.6.
     * maxScaleFactor is compared with the absolute scale, not with a multiple of fitScale.
     */
    public final void scaleToFit() {
        float scaleTo;
        PointF center = getScaleCenter();

        if (getRotationQuadrant() == 0 && currentScale < fitScale) {
            scaleTo = fitScale / currentScale;
        } else if (getRotationQuadrant() == 1 && currentScale < rotatedFitScale) {
            scaleTo = rotatedFitScale / currentScale;
        } else if (currentScale > maxScaleFactor) {
            scaleTo = maxScaleFactor / currentScale;
        } else {
            scaleTo = 1;
        }

        transformMatrix.postScale(scaleTo, scaleTo, center.x, center.y);
        currentScale *= scaleTo;

    }

    /**
     * Works per axis: a side larger than the view is shifted so no gap shows at its near edge, and
     * a smaller side is centred. For a view width of 1000 and an image spanning 50 to 1200, the
     * width 1150 exceeds 1000 and left is above 0, so moveX is -50. getWidth() / 2 uses integer
     * division.
     */
    public final void keepInBounds() {
        updateImageRect();

        float moveX = 0;
        float moveY = 0;

        if (imageRect.width() > getWidth()) {
            if (imageRect.left > 0) {
                moveX = -imageRect.left;
            } else if (imageRect.right < getWidth()) {
                moveX = getWidth() - imageRect.right;
            }
        } else {
            moveX = getWidth() / 2 - imageRect.centerX();
        }

        if (imageRect.height() > getHeight()) {
            if (imageRect.top > 0) {
                moveY = -imageRect.top;
            } else if (imageRect.bottom < getHeight()) {
                moveY = getHeight() - imageRect.bottom;
            }
        } else {
            moveY = getHeight() / 2 - imageRect.centerY();
        }

        transformMatrix.postTranslate(moveX, moveY);
    }

    /**
     * Moves by the centroid's change since lastTouch, then stores the new centroid, so successive
     * move events add up without counting any distance twice.
     */
    public void dragBy(PointF center) {
        float dx = center.x - lastTouch.x;
        float dy = center.y - lastTouch.y;

        transformMatrix.postTranslate(dx, dy);

        if (faceMatrix != null && hasFaceRects) {
            faceMatrix.postTranslate(dx, dy);
        }

        lastTouch.set(center);
    }

    /**
     * Maps the stored rectangles in place, reports them, and resets faceMatrix so the next gesture
     * starts from identity; faceMatrix must be non-null whenever faceRectDirty is set, which the
     * face setters and rotateAndAnimate ensure.
     */
    public final void applyFaceRects() {
        if (faceRectDirty) {
            faceRectDirty = false;
            if (faceRect != null) {
                faceMatrix.mapRect(faceRect, faceRect);
                if (transformListener != null) {
                    transformListener.onFaceRectChanged(faceRect.left, faceRect.top, faceRect.right, faceRect.bottom);
                }
            }

            if (faceRectList != null) {
                for (RectF r : faceRectList) {
                    faceMatrix.mapRect(r, r);
                }
                if (transformListener != null) {
                    transformListener.onFaceRectListChanged(faceRectList);
                }
            }

            faceMatrix.reset();
        }
    }

    /**
     * Averages all pointer positions; fingers at (0,0) and (100,50) give (50,25).
     */
    public final PointF calculateCentroid(MotionEvent event) {
        centroid.set(0, 0);
        final int pointerCount = event.getPointerCount();

        for (int i = 0; i < pointerCount; i++) {
            centroid.x += event.getX(i);
            centroid.y += event.getY(i);
        }

        centroid.x /= pointerCount;
        centroid.y /= pointerCount;

        return centroid;
    }

    /**
     * The MATRIX scale type makes the view draw through the matrix that applyMatrix sets.
     */
    public final void setupMatrixScale() {
        setScaleType(ScaleType.MATRIX);
        matrixAnimator.setDuration(animationDuration);
    }

    public final float distance(PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Scales by the ratio of the current finger spacing to the spacing at the previous event, then
     * saves the current points as the new baseline, so each move applies only its own step; a
     * spacing of 200 followed by 220 gives 1.1. Only pointers 0 and 1 are read.
     */
    public final void scaleByTwoFingers(MotionEvent event) {
        PointF center = getScaleCenter();

        pinchFirst.set(event.getX(0), event.getY(0));
        pinchSecond.set(event.getX(1), event.getY(1));

        float scaleFactor = distance(pinchFirst, pinchSecond) / distance(pinchStartFirst, pinchStartSecond);
        currentScale *= scaleFactor;

        transformMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
        if (faceMatrix != null && hasFaceRects) {
            faceMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
        }

        pinchStartFirst.set(pinchFirst);
        pinchStartSecond.set(pinchSecond);
    }

    /**
     * Rotates by the angle swept by the vector from pointer 0 to pointer 1 since the last event,
     * about the image centre from the imageRect updated by the previous applyMatrix.
     */
    public final void rotateByTwoFingers(MotionEvent event) {
        if (!canRotateByFinger) {
            return;
        }

        currentRotateVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));

        float angle = angleBetween(lastRotateVector, currentRotateVector);
        transformMatrix.postRotate(angle, imageRect.centerX(), imageRect.centerY());

        if (faceMatrix != null && hasFaceRects) {
            faceMatrix.postRotate(angle, imageRect.centerX(), imageRect.centerY());
        }

        lastRotateVector.set(currentRotateVector);
    }

    /**
     * Returns 1 for a rotation magnitude over 45 and up to 135 degrees, a quarter turn either way,
     * and otherwise 0; scaleToFit uses this to choose rotatedFitScale.
     */
    public final int getRotationQuadrant() {
        float rotateDegree = getCurrentRotateDegree();
        rotateDegree = Math.abs(rotateDegree);
        if (rotateDegree > 45 && rotateDegree <= 135) {
            return 1;
        }

        return 0;
    }

    /**
     * Resets the matrix, measures the unscaled drawable and takes the smaller ratio so the whole
     * image fits. For a 1080x1920 view and a 2160x1080 drawable, fitScale is min(0.5, 1.78) = 0.5
     * and rotatedFitScale is min(0.89, 1.0) = 0.89.
     */
    public final void fitImage() {
        transformMatrix.reset();
        updateImageRect();

        fitScale = Math.min(getWidth() / imageRect.width(), getHeight() / imageRect.height());
        rotatedFitScale = Math.min(getHeight() / imageRect.width(), getWidth() / imageRect.height());

        currentScale = 1 * fitScale;

        // Scales about the image centre, then measures again and moves that centre to the view's
        // centre.
        transformMatrix.postScale(currentScale, currentScale, imageRect.centerX(), imageRect.centerY());
        updateImageRect();
        transformMatrix.postTranslate((getRight() - getLeft()) / 2 - imageRect.centerX(), (getBottom() - getTop()) / 2 - imageRect.centerY());
        applyMatrix();

        // fixedScale replaces the fit targets only after this fit, so the first display still uses
        // the computed scale.
        if (fixedScale != -1) {
            fitScale = fixedScale;
            rotatedFitScale = fixedScale;
        }
    }

    /**
     * Reads the styleable by index. Without attributes, the field initialisers stay, so animated
     * stays false; an attribute set that lacks that entry gives true.
     */
    public final void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransformableImageView);

        maxScaleFactor = a.getFloat(0, 2);
        fixedScale = a.getFloat(1, -1);
        animationDuration = a.getInteger(6, 300);
        fitOnRelease = a.getBoolean(4, false);
        snapRotate = a.getBoolean(3, false);
        keepInBoundsOnRelease = a.getBoolean(5, false);
        animated = a.getBoolean(2, true);
        scaleCenterMode = a.getInt(7, 0);

        a.recycle();
    }

    /**
     * Refreshes imageRect before anything reads it, updates the face rectangles, then hands
     * transformMatrix to the view.
     */
    public void applyMatrix() {
        updateImageRect();
        applyFaceRects();
        setImageMatrix(transformMatrix);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops update callbacks from changing the matrix after the view leaves the
        // window.
        matrixAnimator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Without the two flags, every layout refits the image and discards the user's transform.
        if (backToStackTop) {
            backToStackTop = false;
            return;
        }

        if (layoutNotInit) {
            layoutNotInit = false;
            return;
        }

        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the touch stream.
        if (!canTouch) {
            return false;
        }

        PointF center = calculateCentroid(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Each added finger restarts the gesture: the centroid baseline is reset, and any
                // release animation is stopped so it cannot overwrite the new gesture. Two fingers
                // start pinch and rotate from their current positions; with three or more, no mode
                // is set and moves do nothing.
                lastTouch.set(center);

                matrixAnimator.cancel();

                isRotating = false;
                isPinching = false;
                isDragging = false;

                if (event.getPointerCount() == 2) {
                    isPinching = true;
                    pinchStartFirst.set(event.getX(0), event.getY(0));
                    pinchStartSecond.set(event.getX(1), event.getY(1));

                    isRotating = true;
                    lastRotateVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                } else if (event.getPointerCount() == 1) {
                    isDragging = true;

                }
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Marks the face rectangles for remapping in the applyMatrix below.
                if (hasFaceRects) {
                    faceRectDirty = true;
                }

                // Dragging and the two-finger modes exclude each other, since a down event sets
                // only one of them, while pinch and rotate run together.
                if (isDragging) {
                    dragBy(center);
                }

                if (isPinching) {
                    scaleByTwoFingers(event);
                }

                if (isRotating) {
                    rotateByTwoFingers(event);
                }

                getImageMatrix().equals(transformMatrix);
                if (isDragging || isPinching || isRotating) {
                    applyMatrix();
                    notifyOpListener();
                    super.onTouchEvent(event);
                    return true;
                }
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // lifting one of several fingers only ends the gesture, without release adjustments
                if (event.getActionMasked() != MotionEvent.ACTION_POINTER_UP
                        && (snapRotate || fitOnRelease || keepInBoundsOnRelease)) {
                    // Snapshots the matrix before the adjustments. Snap, fit and bounds then run
                    // in that order, each on the matrix left by the one before, and the result is
                    // captured as the animation's end values.
                    transformMatrix.getValues(currentMatrixValues);

                    if (snapRotate) {
                        snapRotation();
                    }
                    if (fitOnRelease) {
                        scaleToFit();
                    }
                    if (keepInBoundsOnRelease) {
                        keepInBounds();
                    }

                    transformMatrix.getValues(nextMatrixValues);
                    // releaseMatrix becomes the inverse of the snapshot followed by the adjusted
                    // matrix, which is just the change made on release, and faceMatrix adds it; a
                    // snapshot that cannot be inverted, such as one with zero scale, skips this.
                    if (faceMatrix != null && hasFaceRects) {
                        Matrix releaseMatrix = new Matrix();
                        releaseMatrix.setValues(currentMatrixValues);
                        if (releaseMatrix.invert(releaseMatrix)) {
                            releaseMatrix.postConcat(transformMatrix);
                            faceMatrix.postConcat(releaseMatrix);
                            faceRectDirty = true;
                        }
                    }
                    // The animator eases from the pre-release values to the adjusted ones;
                    // cancelling before start makes a release during a running animation restart
                    // from the beginning.
                    if (animated) {

                        matrixAnimator.animateBetween(currentMatrixValues, nextMatrixValues);
                        matrixAnimator.cancel();
                        matrixAnimator.start();
                    } else {
                        applyMatrix();
                    }
                }
                // The flags clear on every lift, including a single finger of several, so the
                // remaining finger does nothing until another down event.
                isPinching = false;
                isDragging = false;
                isRotating = false;
                if (hasFaceRects && transformListener != null) {
                    transformListener.onTransformChanged();
                }
                super.onTouchEvent(event);
                return true;

        }
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Rotates at once about the image centre; unlike rotateAndAnimate, it leaves faceMatrix and
     * faceRectDirty untouched.
     */
    public void rotateBy(float rotateAngle) {
        transformMatrix.postRotate(rotateAngle, imageRect.centerX(), imageRect.centerY());
        applyMatrix();
    }

    /**
     * Neither branch uses matrixAnimator. The true branch also sets faceMatrix to exactly this
     * rotation and marks it dirty, so applyFaceRects turns the face rectangles too, and then
     * TransformListener is notified.
     */
    public void rotateAndAnimate(float angle, boolean needAnimate) {
        if (!needAnimate) {
            //don't animate
            rotateBy(angle);
        } else {
            // with animation
            transformMatrix.postRotate(angle, imageRect.centerX(), imageRect.centerY());
            faceRectDirty = true;

            if (faceMatrix == null) {
                faceMatrix = new Matrix();
            }

            // The reset discards any pending gesture change held in faceMatrix, so only this
            // rotation is mapped.
            faceMatrix.reset();
            faceMatrix.postRotate(angle, imageRect.centerX(), imageRect.centerY());
            applyMatrix();

            if (transformListener != null) {
                transformListener.onTransformChanged();
            }
        }
    }

    public void setBackToStackTop(boolean backToStackTop) {
        this.backToStackTop = backToStackTop;
    }

    public void setCanRotateByFinger(boolean canRotateByFinger) {
        this.canRotateByFinger = canRotateByFinger;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * Copies into a float rect, starts a fresh identity faceMatrix and drops any list, so only one
     * of faceRect and faceRectList is in use at a time.
     */
    public void setFaceRect(Rect faceRect) {
        this.faceRect = new RectF(faceRect);
        hasFaceRects = true;
        faceMatrix = new Matrix();
        faceRectList = null;
    }

    /**
     * Each Rect is copied into its own RectF, and the single faceRect is cleared.
     */
    public void setFaceRectList(List<Rect> faceRectList) {
        this.faceRectList = new ArrayList<>();
        for (Rect r : faceRectList) {
            this.faceRectList.add(new RectF(r));
        }

        faceMatrix = new Matrix();
        hasFaceRects = true;
        faceRect = null;
    }

    public void setLayoutNotInit(boolean layoutNotInit) {
        this.layoutNotInit = layoutNotInit;
    }

    public void setOpListener(OpListener l) {
        opListenerStore = l;
    }

    public void setmMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public final void notifyOpListener() {
        if (opListenerStore != null) {
            opListenerStore.onOperated();
        }
    }

    /**
     * Returns the live matrix rather than a copy; changes made through it show only after the next
     * applyMatrix.
     */
    public Matrix getTransformableMatrix() {
        return transformMatrix;
    }

    /**
     * Animates a fraction from 0 to 1 and writes a linear blend of the nine start and end values
     * into transformMatrix on each frame; a scale entry going from 2 to 1 reads 1.5 at fraction
     * 0.5.
     */
    public class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        public float[] currentValues = new float[9];
        public float[] startValues;
        public float[] endValues;

        public MatrixAnimator() {
            setFloatValues(0, 1);
            addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Frames that arrive before animateBetween has supplied both arrays are ignored.
            if (startValues == null || endValues == null) {
                return;
            }

            if (currentValues == null) {
                return;
            }

            for (int i = 0; i < 9; i++) {
                float value = (float) animation.getAnimatedValue();
                currentValues[i] = startValues[i] + (endValues[i] - startValues[i]) * value;
            }

            transformMatrix.setValues(currentValues);
            applyMatrix();
        }

        /**
         * Stores the arrays by reference, so the caller must not change them while the animation
         * runs. The end listener writes the exact end values, and because cancelling an animator
         * also ends it, a new touch leaves the matrix at the end state.
         */
        public void animateBetween(float[] start, final float[] end) {
            startValues = start;
            endValues = end;

            addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    transformMatrix.setValues(end);
                    applyMatrix();
                }
            });
        }
    }


    /**
     * Called after each move event that changed the matrix.
     */
    public interface OpListener {
        void onOperated();
    }

    /**
     * Face callbacks come from applyFaceRects after the rectangles are mapped; onTransformChanged
     * fires on a lift when face rectangles exist, and after rotateAndAnimate with needAnimate
     * true.
     */
    public interface TransformListener {
        void onFaceRectChanged(float left, float top, float right, float bottom);

        void onFaceRectListChanged(List<RectF> rect);

        void onTransformChanged();
    }
}
