/*
 * Parcelable face landmark set in float image coordinates: nine FacePoint lists after the base key
 * and image scale. Writing and reading follow the same fixed order, base fields first, then
 * faceOval, leftEye, rightEye, the two brow bottoms, the three lip lines and noseBridge. A change
 * to either side must be mirrored on the other, or every later list is read from the wrong bytes.
 */
package com.pelmero.relaxed.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Face contours found on a photo, in image pixel coordinates: face oval 36 points, each eye 16,
 * upper lip top 11, upper lip bottom, lower lip bottom and eyebrow bottoms, nose bridge 2.
 */
public class CommonFaceBean extends BaseFaceScanBean implements Parcelable {
    public List<FacePoint> faceOval;
    public List<FacePoint> leftEye;
    public List<FacePoint> rightEye;
    public List<FacePoint> leftEyeBrowBottom;
    public List<FacePoint> rightEyeBrowBottom;
    public List<FacePoint> upperLipTop;
    public List<FacePoint> upperLipBottom;
    public List<FacePoint> lowLipBottom;
    public List<FacePoint> noseBridge;

    public CommonFaceBean() {
    }

    /**
     * The read order mirrors writeToParcel: the superclass data, then the nine point lists.
     */
    public CommonFaceBean(Parcel in) {
        super(in);
        // createTypedArrayList returns null for a list written as null, so a missing region comes
        // back as null rather than an empty list. Readers of these fields need a null check.
        this.faceOval = in.createTypedArrayList(FacePoint.CREATOR);
        this.leftEye = in.createTypedArrayList(FacePoint.CREATOR);
        this.rightEye = in.createTypedArrayList(FacePoint.CREATOR);
        this.leftEyeBrowBottom = in.createTypedArrayList(FacePoint.CREATOR);
        this.rightEyeBrowBottom = in.createTypedArrayList(FacePoint.CREATOR);
        this.upperLipTop = in.createTypedArrayList(FacePoint.CREATOR);
        this.upperLipBottom = in.createTypedArrayList(FacePoint.CREATOR);
        this.lowLipBottom = in.createTypedArrayList(FacePoint.CREATOR);
        this.noseBridge = in.createTypedArrayList(FacePoint.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the parcelled fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each list is written as its size followed by every point through FacePoint's own
        // writeToParcel. Reading the list back depends on FacePoint.CREATOR.
        dest.writeTypedList(this.faceOval);
        dest.writeTypedList(this.leftEye);
        dest.writeTypedList(this.rightEye);
        dest.writeTypedList(this.leftEyeBrowBottom);
        dest.writeTypedList(this.rightEyeBrowBottom);
        dest.writeTypedList(this.upperLipTop);
        dest.writeTypedList(this.upperLipBottom);
        dest.writeTypedList(this.lowLipBottom);
        // noseBridge is written last, so it is also read last in the parcel constructor.
        dest.writeTypedList(this.noseBridge);
    }

    /**
     * The Android parcel framework looks up this static field by name when it rebuilds a
     * CommonFaceBean, so both its name and its type are required.
     */
    public static final Parcelable.Creator<CommonFaceBean> CREATOR = new Parcelable.Creator<CommonFaceBean>() {
        @Override
        public CommonFaceBean createFromParcel(Parcel source) {
            return new CommonFaceBean(source);
        }

        @Override
        public CommonFaceBean[] newArray(int size) {
            return new CommonFaceBean[size];
        }
    };
}
