/*
 * Starts an identifier SDK and an ad SDK for the app and records the ad app id on a shared
 * instance reached through getInstance. init first marks the instance initialized and stores the
 * id. It then starts the identifier SDK and, on Android P and later, gives each process other than
 * the main one its own WebView data directory suffix. Finally it builds and starts the ad config
 * and turns on two ad permission settings. getCurrentProcessName serves the WebView step by
 * matching the current pid.
 */
package com.pelmero.relaxed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Process-wide singleton holding the ad app id once init has run.
 */
public class SdkInitializer {

    public String appId;
    public boolean initialized;

    public static class InstanceHolder {
        public static SdkInitializer INSTANCE = new SdkInitializer();

        public static SdkInitializer getInstance() {
            return INSTANCE;
        }
    }

    public static SdkInitializer getInstance() {
        return InstanceHolder.getInstance();
    }

    public SdkInitializer() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getAppId() {
        return appId;
    }

    public void init(Context context, String appId, String appName) {
        // Set before any SDK work, so isInitialized reports true even if a later step throws;
        // calling init again repeats every step.
        initialized = true;
        this.appId = appId;
        try {
            // Failures in the identifier SDK are caught and printed so the rest of init still
            // runs; the OAID read in the callback is not stored.
            int result = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if (idSupplier != null) {
                        idSupplier.getOAID();
                    }
                }
            });
            LogUtil.d(StringDecoder.decode("Ii0cADAjAA=="), StringDecoder.decode("qsHogeTMjujZ") + result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // WebView data directories must differ between processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(context);
            // Without a known process name there is no suffix to set.
            if (processName != null && !AppContext.getMainProcessName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        BDAdConfig adConfig = new BDAdConfig.Builder()
                .setAppName(appName)
                .setAppsid(appId)
                .build(context);
        adConfig.init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    public final String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        // Returns null for a null context, a missing service, or no running process with this pid.
        if (context == null) {
            return null;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode("LioBDTUuHx0="));
        if (mActivityManager == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
