/*
 * Parcelable result of plain face detection: seven integer Point lists after the base key and
 * image scale, with a getter for each. The parcel round trip follows a fixed order: leftEye,
 * rightEye, leftEyebrow, rightEyebrow, faceProfile, mouth, nose. Reordering one side without the
 * other shifts every later list.
 */
package com.pelmero.relaxed.bean.face;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Face landmarks of the plain face detection: each eye 5 points or more, each eyebrow, the face
 * profile (17 points, ear to ear over the chin), the mouth (10) and the nose (2).
 */
public class FaceDetectBean extends BaseFaceScanBean implements Parcelable {
    public List<Point> leftEye;
    public List<Point> rightEye;
    public List<Point> leftEyebrow;
    public List<Point> rightEyebrow;
    public List<Point> faceProfile;
    public List<Point> mouth;
    public List<Point> nose;

    public FaceDetectBean() {
    }

    public FaceDetectBean(Parcel in) {
        // The base fields were written first, so they must be read first.
        super(in);
        // A list written as null comes back null, so callers of the getters below must allow for
        // null.
        this.leftEye = in.createTypedArrayList(Point.CREATOR);
        this.rightEye = in.createTypedArrayList(Point.CREATOR);
        this.leftEyebrow = in.createTypedArrayList(Point.CREATOR);
        this.rightEyebrow = in.createTypedArrayList(Point.CREATOR);
        this.faceProfile = in.createTypedArrayList(Point.CREATOR);
        this.mouth = in.createTypedArrayList(Point.CREATOR);
        this.nose = in.createTypedArrayList(Point.CREATOR);
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this bean.
     */
    public List<Point> getLeftEye() {
        return leftEye;
    }

    public List<Point> getRightEye() {
        return rightEye;
    }

    public List<Point> getLeftEyebrow() {
        return leftEyebrow;
    }

    public List<Point> getRightEyebrow() {
        return rightEyebrow;
    }

    public List<Point> getFaceProfile() {
        return faceProfile;
    }

    public List<Point> getMouth() {
        return mouth;
    }

    public List<Point> getNose() {
        return nose;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor's reads. The mouth and nose lists go last.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.leftEye);
        dest.writeTypedList(this.rightEye);
        dest.writeTypedList(this.leftEyebrow);
        dest.writeTypedList(this.rightEyebrow);
        dest.writeTypedList(this.faceProfile);
        dest.writeTypedList(this.mouth);
        dest.writeTypedList(this.nose);
    }

    /**
     * The parcel framework finds this static field by name to rebuild a FaceDetectBean from a
     * Parcel.
     */
    public static final Parcelable.Creator<FaceDetectBean> CREATOR = new Parcelable.Creator<FaceDetectBean>() {
        @Override
        public FaceDetectBean createFromParcel(Parcel source) {
            return new FaceDetectBean(source);
        }

        @Override
        public FaceDetectBean[] newArray(int size) {
            return new FaceDetectBean[size];
        }
    };
}
