/*
 * Base for face-feature results, carrying a result type that selects which report the result page
 * shows, plus a second-request flag. Subclasses pass one of the REPORT_TYPE constants to the int
 * constructor and, for parceling, call super.writeToParcel and super(in) first, so the type comes
 * first in the parcel.
 */
package com.pelmero.relaxed.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFaceResultBean implements Parcelable {

    // 预测结果页面展示的页面
    public static final int REPORT_TYPE_AGECAMERA = 1;// 炫酷时光机
    public static final int REPORT_TYPE_BABYPREDICT = 2;// 合成宝宝
    public static final int REPORT_TYPE_BEAUTYCONTEST = 3;// 选美吧
    public static final int REPORT_TYPE_ETHNICITY = 4;// 我是哪国人
    public static final int REPORT_TYPE_FUTUREPREDICTOR = 5;// 未来预测器
    public static final int REPORT_TYPE_DAILY_FACE = 6;// 每日脸型
    public static final int REPORT_TYPE_EXOTIC_BLEND = 7;// 异域混血
    public static final int REPORT_TYPE_CHANGE_CLOTHING = 8; // 换装试衣
    public static final int REPORT_TYPE_REJUVENATION_SHUTTER_ = 9; // 回春快门
    /**
     * The codes are not contiguous: 10 to 13 and 16 have no constant here.
     */
    public static final int REPORT_TYPE_GENDER_SWITCH = 14; // 男女变身器
    public static final int REPORT_TYPE_PREVIOUS_LIFE = 15; // 你的前世是谁
    public static final int REPORT_TYPE_PALM_READER = 17; // 掌上算命
    public static final int REPORT_TYPE_AGING_SCANNER = 18; // 衰老相机

    /**
     * Meant to hold one of the REPORT_TYPE values, but setType accepts any int without checking
     * it.
     */
    public int mType;//结果类型
    public boolean mIsSecondRequest; // 是否是二次请求

    public BaseFaceResultBean(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isSecondRequest() {
        return mIsSecondRequest;
    }

    public void setIsSecondRequest(boolean isSecondRequest) {
        this.mIsSecondRequest = isSecondRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mType);
    }

    public BaseFaceResultBean(Parcel in) {
        this.mType = in.readInt();
    }

    /**
     * This creator builds a plain BaseFaceResultBean, so a parcel read through it gives the base
     * class with only the type, never a subclass.
     */
    public static final Parcelable.Creator<BaseFaceResultBean> CREATOR = new Parcelable.Creator<BaseFaceResultBean>() {
        @Override
        public BaseFaceResultBean createFromParcel(Parcel source) {
            return new BaseFaceResultBean(source);
        }

        @Override
        public BaseFaceResultBean[] newArray(int size) {
            return new BaseFaceResultBean[size];
        }
    };
}
