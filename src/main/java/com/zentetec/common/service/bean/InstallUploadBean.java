/*
 * Install counter for one ad slot, keyed by scene, source, type and id. update adds another
 * install bean's count to this one when both keys are equal and reports whether it merged.
 */
package com.zentetec.common.service.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 安装json上传对象
 */
public class InstallUploadBean implements AbsUploadBean {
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

    @SerializedName(value = "ad_install_time")
    public long adInstallTime;

    @SerializedName(value = "ad_install_num")
    public int adInstallNum;

    @SerializedName(value = "ad_action_type")
    public int adActionType;

    @SerializedName(value = "ad_yxj")
    public String priority;

    @Override
    public String getKey() {
        // A null field turns into "null" in the key; thirdAdId, time and priority are not
        // included.
        return adScene + adSource + adType + adId;
    }

    @Override
    public boolean update(AbsUploadBean absUploadBean) {
        if (absUploadBean instanceof InstallUploadBean) {
            InstallUploadBean bean = (InstallUploadBean) absUploadBean;

            if (TextUtils.equals(absUploadBean.getKey(), this.getKey())) {
                // For example, 1 + 1 gives 2; adInstallTime keeps this bean's value.
                this.adInstallNum = this.adInstallNum + bean.adInstallNum;
                return true;
            }
        }
        // Returned for any other bean type or key; the caller then keeps both records.
        return false;
    }
}
