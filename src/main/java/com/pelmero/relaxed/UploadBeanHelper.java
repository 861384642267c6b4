package com.pelmero.relaxed;

import com.zentetec.common.service.bean.BaseUploadBean;

/**
 * Fills the device and app fields every upload request carries, from the report settings.
 */
public class UploadBeanHelper {

    public static void register(BaseUploadBean bean) {
        // Parameters are loaded only while packageName is still null. After that every bean reuses
        // them.
        if (ReportConfig.packageName == null) {
            ReportConfig.refreshParams();
        }
        ReportConfig.fillActiveBean(bean);
    }
}
