/*
 * Show counter for one ad slot, keyed by scene, source, type and id. update merges another show
 * bean with an equal key by summing show counts and reports whether it did.
 */
package com.zentetec.common.service.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 显示上传Json对象
 */
public class ShowUploadBean implements AbsUploadBean{

    @SerializedName(value = "ad_scene")
    public String adScene;

    @SerializedName(value = "ad_source")
    public String adSource;

    @SerializedName(value = "ad_type")
    public String adType;

    @SerializedName(value = "ad_id")
    public String adId;

    @SerializedName(value = "xuni_id")
    public String thirdAdId;

    @SerializedName(value = "ad_show_time")
    public long adShowTime;

    @SerializedName(value = "ad_show_num")
    public int adShowNum;

    @SerializedName(value = "ad_action_type")
    public int adActionType;

    @SerializedName(value = "ad_yxj")
    public String priority;

    @Override
    public String getKey() {
        // Plain concatenation; a null field reads as "null", and thirdAdId and priority are left
        // out.
        return adScene + adSource + adType + adId;
    }

    @Override
    public boolean update(AbsUploadBean absUploadBean) {
        if (absUploadBean instanceof ShowUploadBean) {
            ShowUploadBean bean = (ShowUploadBean) absUploadBean;
            if (TextUtils.equals(absUploadBean.getKey(), this.getKey())) {
                // For example, 4 + 1 gives 5; adShowTime stays this bean's value.
                this.adShowNum = this.adShowNum + bean.adShowNum;
                return true;
            }
        }
        // Any other type or key leaves the count unchanged.
        return false;
    }
}
