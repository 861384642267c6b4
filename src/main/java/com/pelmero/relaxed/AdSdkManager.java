package com.pelmero.relaxed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

public class AdSdkManager {

    public String appId;
    public boolean initialized;

    public static AdSdkManager getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static AdSdkManager instance = new AdSdkManager();

        public static AdSdkManager getInstance() {
            return instance;
        }
    }

    public AdSdkManager() {
    }

    public void init(final Context context, String appId, String appName) {

        new ConfigLoader(value -> {
            LogUtil.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + value);
            AdSdkManager.this.appId = value;
        });

        TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName(appName)
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(false)
                        .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .customController(new TTCustomController() {
                            @Override
                            public String getDevOaid() {
                                return AdSdkManager.this.appId;
                            }
                        })
                        .build());
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

}
