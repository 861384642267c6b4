/*
 * Ad request counter keyed by scene, source, type and id. update adds another request bean's count
 * when the keys match and leaves the other fields alone.
 */
package com.zentetec.common.service.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 请求上传json对象
 */
public class RequestUploadBean implements AbsUploadBean {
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

    @SerializedName(value = "ad_req_time")
    public long adReqTime;

    @SerializedName(value = "ad_req_num")
    public int adReqNum;

    @SerializedName(value = "ad_yxj")
    public String priority;

    @Override
    public String getKey() {
        // thirdAdId and priority are outside the key; a null field appears as "null".
        return adScene + adSource + adType + adId;
    }

    @Override
    public boolean update(AbsUploadBean absUploadBean) {
        if (absUploadBean instanceof RequestUploadBean) {
            RequestUploadBean bean = (RequestUploadBean) absUploadBean;
            if (TextUtils.equals(absUploadBean.getKey(), this.getKey())) {
                // For example, 2 + 3 gives 5; only the count changes.
                this.adReqNum = this.adReqNum + bean.adReqNum;
                return true;
            }
        }
        return false;
    }
}
