package com.pelmero.relaxed;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One face found on a photo by FaceDetectHelper, in the photo's pixel coordinates: its box, the
 * contour lists (face oval 36 points from the top clockwise, eyes 16, eyebrow bottoms 5, upper lip
 * top 11, upper lip bottom 9, lower lip bottom 9, nose bridge 2), the head's roll and the mean
 * skin colour of the face.
 */
public class FaceInfo {
    public Rect bounds;
    public float rollAngle;
    public int skinColor;
    public List<PointF> faceOval;
    public List<PointF> leftEye;
    public List<PointF> rightEye;
    public List<PointF> leftEyebrowBottom;
    public List<PointF> rightEyebrowBottom;
    public List<PointF> upperLipTop;
    public List<PointF> upperLipBottom;
    public List<PointF> lowerLipBottom;
    public List<PointF> noseBridge;

    /**
     * The same face with every coordinate multiplied by f (for a photo decoded at another size).
     */
    public FaceInfo scaled(float f) {
        // Builds a new object with new lists and points and leaves this one unchanged. bounds and
        // every contour list must be non-null, or this throws.
        FaceInfo face = new FaceInfo();
        face.bounds = new Rect(Math.round(bounds.left * f), Math.round(bounds.top * f),
                Math.round(bounds.right * f), Math.round(bounds.bottom * f));
        // Roll is an angle and skin colour a colour, so neither changes with size.
        face.rollAngle = rollAngle;
        face.skinColor = skinColor;
        face.faceOval = scale(faceOval, f);
        face.leftEye = scale(leftEye, f);
        face.rightEye = scale(rightEye, f);
        face.leftEyebrowBottom = scale(leftEyebrowBottom, f);
        face.rightEyebrowBottom = scale(rightEyebrowBottom, f);
        face.upperLipTop = scale(upperLipTop, f);
        face.upperLipBottom = scale(upperLipBottom, f);
        face.lowerLipBottom = scale(lowerLipBottom, f);
        face.noseBridge = scale(noseBridge, f);
        return face;
    }

    private static List<PointF> scale(List<PointF> points, float f) {
        // Point order is kept, so contour order (the oval from the top clockwise) survives
        // scaling.
        List<PointF> list = new ArrayList<>(points.size());
        for (PointF p : points) {
            list.add(new PointF(p.x * f, p.y * f));
        }
        return list;
    }
}
