/*
 * Carries an age-camera result (key, picture, age as text, sex code, ethnicity and rectangle),
 * tagged as REPORT_TYPE_AGECAMERA. Parceling goes through BaseFaceResultBean first, which writes
 * the type, and then through its own fields.
 */
package com.pelmero.relaxed.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

public class AgeCameraResultBean extends BaseFaceResultBean {

    public String key;

    public String pic;

    public String age;

    public int sex;

    public String ethnicity;// 人种

    public String rectangle;

    public AgeCameraResultBean() {
        // Fixes the report type for new results; the Parcel constructor instead restores the type
        // from the parcel.
        super(REPORT_TYPE_AGECAMERA);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The own fields follow the parent's data in this order, and AgeCameraResultBean(Parcel)
        // must read them the same way; sex is the only int among the strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.key);
        dest.writeString(this.pic);
        dest.writeString(this.age);
        dest.writeInt(this.sex);
        dest.writeString(this.ethnicity);
        dest.writeString(this.rectangle);
    }

    public AgeCameraResultBean(Parcel in) {
        super(in);
        this.key = in.readString();
        this.pic = in.readString();
        this.age = in.readString();
        this.sex = in.readInt();
        this.ethnicity = in.readString();
        this.rectangle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AgeCameraResultBean> CREATOR = new Parcelable.Creator<AgeCameraResultBean>() {
        @Override
        public AgeCameraResultBean createFromParcel(Parcel source) {
            return new AgeCameraResultBean(source);
        }

        @Override
        public AgeCameraResultBean[] newArray(int size) {
            return new AgeCameraResultBean[size];
        }
    };
}
