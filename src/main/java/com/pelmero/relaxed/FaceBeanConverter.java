/*
 * Converts between face shapes: a FaceInfo becomes a CommonFaceBean in photo pixels or an
 * AgeCameraFaceBean scaled by imgScale, a FaceContour becomes a CommonFaceBean again with lip
 * curves rebuilt from its few mouth points, and an AgeCameraFaceBean becomes a report result.
 * keyOf gives both beans of one face the same key. Point lists go through toFacePoints or
 * toPoints, and curve fills in the lips.
 */
package com.pelmero.relaxed;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.pelmero.relaxed.bean.face.AgeCameraFaceBean;
import com.pelmero.relaxed.bean.face.AgeCameraResultBean;
import com.pelmero.relaxed.bean.face.CommonFaceBean;
import com.pelmero.relaxed.bean.face.FaceContour;
import com.pelmero.relaxed.bean.face.FacePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a found face (FaceInfo) into the beans the scan and report pages read, and one bean into
 * another.
 */
public class FaceBeanConverter {

    /**
     * The face in the photo's pixel coordinates (image scale 1).
     */
    public static CommonFaceBean toCommonFaceBean(FaceInfo face) {
        // Without an oval there is no bean; the other landmark lists may be null and turn into
        // empty lists.
        if (face == null || face.faceOval == null) {
            return null;
        }
        CommonFaceBean bean = new CommonFaceBean();
        bean.key = keyOf(face);
        bean.faceOval = toFacePoints(face.faceOval);
        bean.leftEye = toFacePoints(face.leftEye);
        bean.rightEye = toFacePoints(face.rightEye);
        bean.leftEyeBrowBottom = toFacePoints(face.leftEyebrowBottom);
        bean.rightEyeBrowBottom = toFacePoints(face.rightEyebrowBottom);
        bean.upperLipTop = toFacePoints(face.upperLipTop);
        bean.upperLipBottom = toFacePoints(face.upperLipBottom);
        bean.lowLipBottom = toFacePoints(face.lowerLipBottom);
        bean.noseBridge = toFacePoints(face.noseBridge);
        return bean;
    }

    /**
     * The face as the face-analysis answer: the contour in the coordinates of the photo scaled by
     * imgScale, the box, and gender and ethnicity read off the face's measures (a face box taller
     * than 1.3 times its width counts as female; the skin's brightness gives the ethnicity).
     */
    public static AgeCameraFaceBean toAgeCameraFace(FaceInfo face, float imgScale) {
        // Unlike toCommonFaceBean this does no null check: face, bounds, oval, nose bridge and
        // both lip lists must be present, and the nose bridge and lip lists non-empty, or the get
        // calls below throw.
        AgeCameraFaceBean bean = new AgeCameraFaceBean();
        bean.key = keyOf(face);
        bean.imgScale = imgScale;
        // The request id is the local key, so it matches what toAgeCameraResult copies into the
        // result.
        bean.requestId = bean.key;
        Rect r = face.bounds;
        // Example: a box left of 400 at imgScale 0.5 becomes 200.
        bean.left = Math.round(r.left * imgScale);
        bean.top = Math.round(r.top * imgScale);
        bean.width = Math.round(r.width() * imgScale);
        bean.height = Math.round(r.height() * imgScale);
        bean.rectangle = bean.left + "," + bean.top + "," + bean.width + "," + bean.height;
        // Example: a box 100 wide and 140 tall gives 140 > 130, so female; 120 tall gives male.
        bean.gender = r.height() > 1.3f * r.width() ? "female" : "male";
        int c = face.skinColor;
        // Weighted luma of the RGB bytes, alpha ignored; example: red 200, green 160, blue 120
        // gives 59.8 + 93.92 + 13.68 = 167.4, which falls in the asian band.
        float y = 0.299f * ((c >> 16) & 0xff) + 0.587f * ((c >> 8) & 0xff) + 0.114f * (c & 0xff);
        bean.ethnicity = y > 170 ? "white" : y > 110 ? "asian" : "black";
        bean.roll_angle = face.rollAngle;

        FaceContour contour = new FaceContour();
        contour.leftEyeContour = toPoints(face.leftEye, imgScale);
        contour.rightEyeContour = toPoints(face.rightEye, imgScale);
        contour.leftEyebrowContour = toPoints(face.leftEyebrowBottom, imgScale);
        contour.rightEyebrowContour = toPoints(face.rightEyebrowBottom, imgScale);
        List<Point> oval = toPoints(face.faceOval, imgScale);
        // The first half of the oval becomes the right side, the rest the left; with 17 points
        // right gets 8 and left 9, and fromFaceContour joins them back in the same order.
        contour.rightFaceContour = new ArrayList<>(oval.subList(0, oval.size() / 2));
        contour.leftFaceContour = new ArrayList<>(oval.subList(oval.size() / 2, oval.size()));
        contour.noseBridgeContour = toPoints(face.noseBridge, imgScale);
        // The nose tip is the bridge's last point.
        contour.noseTip = contour.noseBridgeContour.get(contour.noseBridgeContour.size() - 1);
        List<Point> lipTop = toPoints(face.upperLipTop, imgScale);
        List<Point> lipBottom = toPoints(face.lowerLipBottom, imgScale);
        // The mouth corners are the ends of the upper lip's top edge and its middle point is index
        // size/2, for example index 5 of 11.
        contour.mouthLeft = lipTop.get(0);
        contour.mouthRight = lipTop.get(lipTop.size() - 1);
        contour.mouthUpLipTop = lipTop.get(lipTop.size() / 2);
        contour.mouthLowLipBottom = lipBottom.get(lipBottom.size() / 2);
        bean.faceContour = contour;
        return bean;
    }

    /**
     * The common face of a face contour. The points stay in the contour's coordinates (the photo
     * scaled by sx, sy); the bean keeps sx as its image scale.
     */
    public static CommonFaceBean fromFaceContour(FaceContour contour, float rollAngle, float sx, float sy) {
        if (contour == null) {
            return null;
        }
        CommonFaceBean bean = new CommonFaceBean();
        // sx alone becomes the image scale; the points are copied as they are, not rescaled.
        bean.imgScale = sx;
        bean.faceOval = new ArrayList<>();
        // Right then left matches the split in toAgeCameraFace, restoring the oval's original
        // order.
        bean.faceOval.addAll(toFacePoints(contour.rightFaceContour));
        bean.faceOval.addAll(toFacePoints(contour.leftFaceContour));
        bean.leftEye = toFacePoints(contour.leftEyeContour);
        bean.rightEye = toFacePoints(contour.rightEyeContour);
        bean.leftEyeBrowBottom = toFacePoints(contour.leftEyebrowContour);
        bean.rightEyeBrowBottom = toFacePoints(contour.rightEyebrowContour);
        // The upper lip's bottom edge uses the corners' midpoint as m, which makes its control
        // point that midpoint too, so those 9 points lie on a straight line; the lower lip runs
        // from the right corner back to the left.
        bean.upperLipTop = curve(contour.mouthLeft, contour.mouthUpLipTop, contour.mouthRight, 11);
        bean.upperLipBottom = curve(contour.mouthLeft, midpoint(contour.mouthLeft, contour.mouthRight), contour.mouthRight, 9);
        bean.lowLipBottom = curve(contour.mouthRight, contour.mouthLowLipBottom, contour.mouthLeft, 9);
        bean.noseBridge = toFacePoints(contour.noseBridgeContour);
        return bean;
    }

    /**
     * The report's result of a face-analysis answer: sex 0 is male, 1 female.
     */
    public static AgeCameraResultBean toAgeCameraResult(AgeCameraFaceBean face, String pic) {
        AgeCameraResultBean result = new AgeCameraResultBean();
        result.key = face.getKey();
        result.pic = pic;
        // Any gender other than "male", null included, maps to 1.
        result.sex = "male".equals(face.getGender()) ? 0 : 1;
        result.ethnicity = face.getEthnicity();
        result.rectangle = face.getRectangle();
        return result;
    }

    private static String keyOf(FaceInfo face) {
        Rect r = face.bounds;
        // Same bounds and skin color always give the same key, so both converters agree; different
        // faces can still share a hash.
        return "local_" + Integer.toHexString((r.flattenToString() + face.skinColor).hashCode());
    }

    /**
     * Takes Point or PointF items; any other type throws ClassCastException.
     */
    private static List<FacePoint> toFacePoints(List<?> points) {
        List<FacePoint> list = new ArrayList<>();
        if (points == null) {
            return list;
        }
        for (Object o : points) {
            FacePoint fp = new FacePoint();
            if (o instanceof PointF) {
                fp.x = ((PointF) o).x;
                fp.y = ((PointF) o).y;
            } else {
                fp.x = ((Point) o).x;
                fp.y = ((Point) o).y;
            }
            list.add(fp);
        }
        return list;
    }

    private static List<Point> toPoints(List<PointF> points, float scale) {
        // Unlike toFacePoints, a null list throws here.
        List<Point> list = new ArrayList<>(points.size());
        for (PointF p : points) {
            list.add(new Point(Math.round(p.x * scale), Math.round(p.y * scale)));
        }
        return list;
    }

    private static Point midpoint(Point a, Point b) {
        // Integer division truncates, so odd sums lose half a pixel.
        return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    /**
     * n points on the parabola from a over the middle point m to b.
     */
    private static List<FacePoint> curve(Point a, Point m, Point b, int n) {
        List<FacePoint> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // t runs from 0 to 1 inclusive, in steps of 0.1 when n is 11.
            float t = i / (float) (n - 1);
            float u = 1 - t;
            FacePoint p = new FacePoint();
            // quadratic Bezier whose middle passes through m
            float cx = 2 * m.x - (a.x + b.x) / 2f;
            float cy = 2 * m.y - (a.y + b.y) / 2f;
            // With this control point the curve at t 0.5 equals m; example: a (0,0), m (5,4), b
            // (10,0) give control y 8, and y at t 0.5 is 0.5 times 8, which is 4.
            p.x = u * u * a.x + 2 * u * t * cx + t * t * b.x;
            p.y = u * u * a.y + 2 * u * t * cy + t * t * b.y;
            list.add(p);
        }
        return list;
    }
}
