/*
 * Parcelable landmark point in float image pixels, written and read as two floats, x then y.
 */
package com.pelmero.relaxed.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One face landmark in image pixel coordinates.
 */
public class FacePoint implements Parcelable {
    public float x;
    public float y;

    /**
     * Leaves the point at (0, 0) for callers that set x and y directly afterwards.
     */
    public FacePoint() {
    }

    public FacePoint(Parcel in) {
        // Reads x before y, matching writeToParcel, so swapping either side mirrors every point.
        this.x = in.readFloat();
        this.y = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
    }

    /**
     * CommonFaceBean's createTypedArrayList calls reconstruct each point in its lists through this
     * CREATOR.
     */
    public static final Parcelable.Creator<FacePoint> CREATOR = new Parcelable.Creator<FacePoint>() {
        @Override
        public FacePoint createFromParcel(Parcel source) {
            return new FacePoint(source);
        }

        @Override
        public FacePoint[] newArray(int size) {
            return new FacePoint[size];
        }
    };
}
