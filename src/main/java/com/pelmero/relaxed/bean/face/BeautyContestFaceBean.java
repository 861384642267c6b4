/*
 * Parcelable face scan result that adds one FaceContour after the base key and image scale. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.pelmero.relaxed.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Face scan result of the beauty contest function: the face contour.
 */
public class BeautyContestFaceBean extends BaseFaceScanBean implements Parcelable {
    public FaceContour faceContour;

    public BeautyContestFaceBean() {
    }

    public BeautyContestFaceBean(Parcel in) {
        super(in);
        // FaceContour's class loader lets readParcelable find its CREATOR. A contour that was
        // written as null reads back as null.
        this.faceContour = in.readParcelable(FaceContour.class.getClassLoader());
    }

    public FaceContour getFaceContour() {
        return faceContour;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the superclass fields so that it lines up with the read order in the
        // parcel constructor.
        dest.writeParcelable(this.faceContour, flags);
    }

    public static final Parcelable.Creator<BeautyContestFaceBean> CREATOR = new Parcelable.Creator<BeautyContestFaceBean>() {
        @Override
        public BeautyContestFaceBean createFromParcel(Parcel source) {
            return new BeautyContestFaceBean(source);
        }

        @Override
        public BeautyContestFaceBean[] newArray(int size) {
            return new BeautyContestFaceBean[size];
        }
    };
}
