package com.pelmero.relaxed;

import android.text.TextUtils;

/**
 * Records the first launch of the app: the install time and the install date, once.
 */
public class StartupLogger {

    public StartupLogger() {
        AppPrefs.recordInstallTimeIfAbsent();
        // The date is written only once; later launches keep the first install date.
        if (TextUtils.isEmpty(AppPrefs.getInstallDate())) {
            AppPrefs.setInstallDate(DateUtil.format("yyyyMMdd"));
        }
    }
}
