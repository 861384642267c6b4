/*
 * Upload envelope: the base device fields plus a list of beans sent under "data". Each instance is
 * passed to UploadBeanHelper.register during construction.
 */
package com.zentetec.common.service.bean;

import com.google.gson.annotations.SerializedName;
import com.pelmero.relaxed.UploadBeanHelper;

import java.util.List;

public class AdUploadRequest<T extends AbsUploadBean> extends BaseUploadBean {
    {
        UploadBeanHelper.register(this);
    }

    @SerializedName(value = "data")
    public List<T> adPros;
}
