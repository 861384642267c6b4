package com.pelmero.relaxed.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra scan data a report page may be given as EXTRA_KEY_SPECIAL_SCAN_BEAN. It carries no fields
 * yet: the pages read it but use nothing of it.
 */
public class ScanInfoBean implements Parcelable {

    public ScanInfoBean() {
    }

    /**
     * Reads nothing, as writeToParcel writes nothing; a field added later must be written and read
     * in the same order in both.
     */
    public ScanInfoBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ScanInfoBean> CREATOR = new Parcelable.Creator<ScanInfoBean>() {
        @Override
        public ScanInfoBean createFromParcel(Parcel source) {
            return new ScanInfoBean(source);
        }

        @Override
        public ScanInfoBean[] newArray(int size) {
            return new ScanInfoBean[size];
        }
    };
}
