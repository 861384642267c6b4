/*
 * Holds a model entry's resource IDs (icon, secondary, preview), its layout type, type and
 * position, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the six ints in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.pelmero.relaxed.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

public class ModelBean implements android.os.Parcelable {
    @DrawableRes
    public int iconResId;
    public int secondaryResId;
    public int layoutType;
    public int type;
    public int position;// 位置
    public int preViewResId; // 预览图Id

    public ModelBean(int iconResId, int secondaryResId,
                     int layoutType, int type, int position, int preViewResId) {
        this.iconResId = iconResId;
        this.secondaryResId = secondaryResId;
        this.layoutType = layoutType;
        this.type = type;
        this.position = position;
        this.preViewResId = preViewResId;
    }

    /**
     * Only iconResId has a getter; the other values are read through the public fields.
     */
    public int getIconResId() {
        return iconResId;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ModelBean(Parcel): icon, secondary, layout
        // type, type, position, preview. Adding or moving a field means changing both, or every
        // later field reads the wrong value.
        dest.writeInt(this.iconResId);
        dest.writeInt(this.secondaryResId);
        dest.writeInt(this.layoutType);
        dest.writeInt(this.type);
        dest.writeInt(this.position);
        dest.writeInt(this.preViewResId);
    }

    public ModelBean(Parcel in) {
        this.iconResId = in.readInt();
        this.secondaryResId = in.readInt();
        this.layoutType = in.readInt();
        this.type = in.readInt();
        this.position = in.readInt();
        this.preViewResId = in.readInt();
    }

    public static final Parcelable.Creator<ModelBean> CREATOR = new Parcelable.Creator<ModelBean>() {
        @Override
        public ModelBean createFromParcel(Parcel source) {
            return new ModelBean(source);
        }

        @Override
        public ModelBean[] newArray(int size) {
            return new ModelBean[size];
        }
    };
}
