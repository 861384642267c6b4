package com.pelmero.relaxed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.zentetec.common.service.bean.BaseUploadBean;

/**
 * The settings of the ad reports (set at AdReporter.init) and the device and app fields every
 * report carries (read again by refreshParams).
 */
public class ReportConfig {
    /**
     * These are process-wide statics. Fields not yet set go into reports as null.
     */
    public static String appId;
    public static String userId;
    public static String channelId;
    public static boolean sandbox;

    public static String packageName;
    public static String versionName;
    public static long installTime;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void setSandbox(boolean isSandbox) {
        sandbox = isSandbox;
    }

    /**
     * Fixed ad ids of some platforms are made of the app id and the platform's part.
     */
    public static String getIdPrefix() {
        // Never null, so callers can concatenate without a check.
        return appId == null ? "" : appId;
    }

    /**
     * The active report goes out for a set-up app, and not from the sandbox.
     */
    public static boolean isActiveEnabled() {
        return !sandbox && !TextUtils.isEmpty(appId);
    }

    /**
     * Without a context the previous values stay. They are null or 0 until a first successful
     * call.
     */
    public static void refreshParams() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        packageName = context.getPackageName();
        // If the lookup fails, packageName is still set, but versionName and installTime keep
        // their old values.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            installTime = info.firstInstallTime;
        } catch (Exception e) {
            Logger.e(Logger.TAG, "report params: " + e);
        }
    }

    public static void fillActiveBean(BaseUploadBean bean) {
        bean.appname = packageName;
        bean.channel = channelId;
        bean.version = versionName;
        bean.sys_version = Build.VERSION.RELEASE;
        bean.phoneBrand = Build.BRAND;
        bean.deviceVersion = Build.MODEL;
        bean.userUuid = userId;
        // 0 means the install time was never read, so it goes out as null rather than as the
        // epoch.
        bean.installDate = installTime > 0 ? installTime : null;
    }
}
