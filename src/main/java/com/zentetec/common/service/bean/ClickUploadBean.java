/*
 * Click counter for one ad slot. getKey groups records by scene, source, type and id, and update
 * folds another click bean with an equal key into this one by adding its count.
 */
package com.zentetec.common.service.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 点击上传Json的对象
 */
public class ClickUploadBean implements AbsUploadBean {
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

    @SerializedName(value = "ad_click_time")
    public long adClickTime;

    @SerializedName(value = "ad_click_num")
    public int adClickNum;

    @SerializedName(value = "ad_action_type")
    public int adActionType;

    @SerializedName(value = "ad_yxj")
    public String priority;

    @Override
    public String getKey() {
        // Plain concatenation, so a null field appears as the text "null"; thirdAdId and priority
        // are not part of the key.
        return adScene + adSource + adType + adId;
    }

    @Override
    public boolean update(AbsUploadBean absUploadBean) {
        if (absUploadBean instanceof ClickUploadBean) {
            ClickUploadBean bean = (ClickUploadBean) absUploadBean;
            if (TextUtils.equals(absUploadBean.getKey(), this.getKey())) {
                // Only the count merges; this bean keeps its own time and other fields. For
                // example, 3 + 2 gives 5.
                this.adClickNum = this.adClickNum + bean.adClickNum;
                return true;
            }
        }
        // False for any other bean type or key, meaning nothing was merged.
        return false;
    }
}
