/*
 * Parcelable face contour in integer android.graphics.Point coordinates, made of seven point lists
 * followed by five single points. The parcel constructor reads everything in the order
 * writeToParcel writes it: the lists first, then mouthLeft, mouthRight, mouthUpLipTop,
 * mouthLowLipBottom and noseTip. Unlike the bean classes, it has no base part, so the parcel
 * starts directly with leftEyeContour.
 */
package com.pelmero.relaxed.bean.face;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Face contour of a face scan result (AgeCameraFaceBean, BeautyContestFaceBean), in the
 * coordinates of the scanned image (the photo scaled by the bean's image scale): eye contours
 * 16 points each, eyebrows 5, each face side 18 (top to chin), nose bridge 2, and the single
 * mouth and nose points.
 */
public class FaceContour implements Parcelable {
    public List<Point> leftEyeContour;
    public List<Point> rightEyeContour;
    public List<Point> leftEyebrowContour;
    public List<Point> rightEyebrowContour;
    public List<Point> leftFaceContour;
    public List<Point> rightFaceContour;
    public List<Point> noseBridgeContour;
    public Point mouthLeft;
    public Point mouthRight;
    public Point mouthUpLipTop;
    public Point mouthLowLipBottom;
    public Point noseTip;

    public FaceContour() {
    }

    public FaceContour(Parcel in) {
        // A list written as null reads back as null rather than empty, so any of these lists can
        // be null after a round trip.
        this.leftEyeContour = in.createTypedArrayList(Point.CREATOR);
        this.rightEyeContour = in.createTypedArrayList(Point.CREATOR);
        this.leftEyebrowContour = in.createTypedArrayList(Point.CREATOR);
        this.rightEyebrowContour = in.createTypedArrayList(Point.CREATOR);
        this.leftFaceContour = in.createTypedArrayList(Point.CREATOR);
        this.rightFaceContour = in.createTypedArrayList(Point.CREATOR);
        this.noseBridgeContour = in.createTypedArrayList(Point.CREATOR);
        // Point's class loader lets readParcelable resolve the class name that writeParcelable
        // stored, and a point written as null reads back as null.
        this.mouthLeft = in.readParcelable(Point.class.getClassLoader());
        this.mouthRight = in.readParcelable(Point.class.getClassLoader());
        this.mouthUpLipTop = in.readParcelable(Point.class.getClassLoader());
        this.mouthLowLipBottom = in.readParcelable(Point.class.getClassLoader());
        this.noseTip = in.readParcelable(Point.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero: the contour holds only points and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The typed lists store no class name and depend on Point.CREATOR at read time. The single
        // points below go through writeParcelable, which does store one.
        dest.writeTypedList(this.leftEyeContour);
        dest.writeTypedList(this.rightEyeContour);
        dest.writeTypedList(this.leftEyebrowContour);
        dest.writeTypedList(this.rightEyebrowContour);
        dest.writeTypedList(this.leftFaceContour);
        dest.writeTypedList(this.rightFaceContour);
        dest.writeTypedList(this.noseBridgeContour);
        // The five single points must stay after the seven lists and in this order, or the
        // constructor assigns them to the wrong fields.
        dest.writeParcelable(this.mouthLeft, flags);
        dest.writeParcelable(this.mouthRight, flags);
        dest.writeParcelable(this.mouthUpLipTop, flags);
        dest.writeParcelable(this.mouthLowLipBottom, flags);
        dest.writeParcelable(this.noseTip, flags);
    }

    /**
     * readParcelable in BeautyContestFaceBean reaches this CREATOR through FaceContour's class
     * loader, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<FaceContour> CREATOR = new Parcelable.Creator<FaceContour>() {
        @Override
        public FaceContour createFromParcel(Parcel source) {
            return new FaceContour(source);
        }

        @Override
        public FaceContour[] newArray(int size) {
            return new FaceContour[size];
        }
    };
}
