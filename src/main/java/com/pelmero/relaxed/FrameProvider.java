package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One layer of the free-style canvas (the user's photo or a sticker): its frame in screen
 * coordinates, rotation, scale, bitmap and handles, and the moves the canvas's touch code makes.
 */
public interface FrameProvider {
    int getType();

    Bitmap getBitmap();

    RectF getFrameRect();

    RectF getDisplayRect();

    float getRotation();

    float getScaleX();

    float getScaleY();

    /**
     * The inverse rotation about the frame centre, to test touches in the unrotated frame.
     */
    Matrix getRotateMatrix();

    RectF getTopLeftHandle();

    RectF getBottomRightHandle();

    RectF getLeftHandle();

    RectF getRightHandle();

    RectF getTopHandle();

    RectF getBottomHandle();

    void setAnimatable(boolean animatable);

    void moveBy(float dx, float dy);

    void setFrameFromRect(RectF rectF, float offsetX, float offsetY);

    void addRotation(float degree);

    void scaleFrame(float scale);

    void rotateByPoints(float px, float py, float ppx, float ppy);

    void resizeLeft(float distance);

    void resizeRight(float distance);

    void resizeTop(float distance);

    void resizeBottom(float distance);

    void onDestroy();
}
