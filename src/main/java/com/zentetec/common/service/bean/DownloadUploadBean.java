/*
 * Download counter for one ad slot, keyed by scene, source, type and id. update adds another
 * download bean's count when the keys match and leaves every other field as it is.
 */
package com.zentetec.common.service.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 下载上传Bean
 */
public class DownloadUploadBean implements AbsUploadBean {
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

    @SerializedName(value = "ad_download_time")
    public long adDownloadTime;

    @SerializedName(value = "ad_download_num")
    public int adDownloadNum;

    @SerializedName(value = "ad_action_type")
    public int adActionType;

    @SerializedName(value = "ad_yxj")
    public String priority;

    @Override
    public String getKey() {
        // A null field appears as "null" in the key; thirdAdId, time and priority are left out.
        return adScene + adSource + adType + adId;
    }


    @Override
    public boolean update(AbsUploadBean absUploadBean) {
        if (absUploadBean instanceof DownloadUploadBean) {
            DownloadUploadBean bean = (DownloadUploadBean) absUploadBean;
            if (TextUtils.equals(absUploadBean.getKey(), this.getKey())) {
                // For example, 1 + 4 gives 5; the other bean's time is not copied.
                this.adDownloadNum = this.adDownloadNum + bean.adDownloadNum;
                return true;
            }
        }
        // Returned for another type or a different key; nothing changes.
        return false;
    }
}
