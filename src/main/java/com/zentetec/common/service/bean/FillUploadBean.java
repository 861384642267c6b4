/*
 * Fill counter for one ad slot, keyed by scene, source, type and id. update merges a fill bean
 * with an equal key by adding its fill count to this one.
 */
package com.zentetec.common.service.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 填充上传json对象
 */
public class FillUploadBean implements AbsUploadBean {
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

    @SerializedName(value = "ad_fill_time")
    public long adFillTime;

    @SerializedName(value = "ad_fill_num")
    public int adFillNum;

    @SerializedName(value = "ad_action_type")
    public int adActionType;

    @SerializedName(value = "ad_yxj")
    public String priority;

    @Override
    public String getKey() {
        // Concatenated as is, so a null field becomes "null"; thirdAdId and priority do not affect
        // grouping.
        return adScene + adSource + adType + adId;
    }

    @Override
    public boolean update(AbsUploadBean absUploadBean) {
        if (absUploadBean instanceof FillUploadBean) {
            FillUploadBean bean = (FillUploadBean) absUploadBean;

            if (TextUtils.equals(absUploadBean.getKey(), this.getKey())) {
                // Only adFillNum accumulates, for example 2 + 2 gives 4; adFillTime stays this
                // bean's.
                this.adFillNum = this.adFillNum + bean.adFillNum;
                return true;
            }
        }
        // Any other type or key leaves this bean unchanged.
        return false;
    }
}
