/*
 * Request counter keyed only by scene and thirdAdId, unlike the ad-level request bean. update
 * merges a matching bean by adding its request count.
 */
package com.zentetec.common.service.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 请求上传json对象
 */
public class LogicRequestUploadBean implements AbsUploadBean {
    @SerializedName(value = "ad_scene")
    public String adScene;

    @SerializedName(value = "xuni_id")
    public String thirdAdId;

    @SerializedName(value = "ad_req_time")
    public long adReqTime;

    @SerializedName(value = "ad_req_num")
    public int adReqNum;

    @Override
    public String getKey() {
        // Two fields only: scene "s" with thirdAdId "x" gives "sx", and a null part becomes
        // "null".
        return adScene + thirdAdId;
    }

    @Override
    public boolean update(AbsUploadBean absUploadBean) {
        if (absUploadBean instanceof LogicRequestUploadBean) {
            LogicRequestUploadBean bean = (LogicRequestUploadBean) absUploadBean;
            if (TextUtils.equals(absUploadBean.getKey(), this.getKey())) {
                // For example, 5 + 1 gives 6; adReqTime stays this bean's.
                this.adReqNum = this.adReqNum + bean.adReqNum;
                return true;
            }
        }
        return false;
    }
}
