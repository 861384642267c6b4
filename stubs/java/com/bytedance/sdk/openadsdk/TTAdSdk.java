// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk of the Pangle ad SDK (not served): keeps the app
// settings given at init and hands out the ad manager. No network, nothing is paid.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return AD_MANAGER;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
