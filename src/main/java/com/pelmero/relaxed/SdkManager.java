package com.pelmero.relaxed;

import android.text.TextUtils;

/**
 * The ad SDK's app id, and when it was set (the SDK counts as ready from then on).
 */
public class SdkManager {
    public static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public String appId;
    public long loadTime;

    public void setAppId(String appId) {
        this.appId = appId;
        // Restamped on every call, even one with an empty id that leaves isReady false.
        loadTime = System.currentTimeMillis();
    }

    public boolean isReady() {
        return !TextUtils.isEmpty(appId);
    }

    public long getLoadTime() {
        return loadTime;
    }
}
