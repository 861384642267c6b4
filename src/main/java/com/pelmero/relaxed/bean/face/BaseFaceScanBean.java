package com.pelmero.relaxed.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common parent of the face scan results (face points found on a photo). Subclasses write this
 * part first and then their own fields.
 */
public abstract class BaseFaceScanBean implements Parcelable {

    public String key;// 图片标识
    /**
     * 1 means detection ran on the original-size image.
     */
    public float imgScale = 1f;// 检测所用图片相对原图的缩放比例

    public BaseFaceScanBean() {
    }

    /**
     * Reads key then imgScale, the order writeToParcel writes them. Subclass constructors must
     * call this before reading their own fields.
     */
    public BaseFaceScanBean(Parcel in) {
        this.key = in.readString();
        this.imgScale = in.readFloat();
    }

    public String getKey() {
        return key;
    }

    public float getImgScale() {
        return imgScale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeFloat(this.imgScale);
    }
}
