package com.pelmero.relaxed;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.components.NetworkChangeReceiver;
import com.tencent.mmkv.MMKV;
import com.zentetec.common.service.ReportUploadJob;
import com.zentetec.common.utils.thread.ThreadPool;

/**
 * The application: sets up the context, the key-value store and the config registry, and starts
 * the time sync, the network listener, the usage statistics and the switch splash on the return from the
 * background (activity lifecycle callbacks). What needs the user's agreement (the report SDK, the ad SDKs) waits
 * for initApp, which runs at once when the agreement is already stored, else from the splash.
 */
public class MyApplication extends Application {

    /** Set once the wallpaper flag of config 139 has been stored in this process. */
    public static boolean wallpaperFlag;

    private static boolean configReady;
    private boolean appInited;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // MMKV must be initialized before any MMKV store is opened in this process, so it runs
        // this early.
        MMKV.initialize(this);
        // Stored statically so isConfigReady can answer before initApp runs.
        configReady = BroadcastRegistry.getInstance().load(this);
        // From Android 13 a receiver registered at run time says whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            // CONNECTIVITY_ACTION comes from the system, which still reaches a receiver that is
            // not exported.
            registerReceiver(NetworkChangeReceiver.getInstance(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(NetworkChangeReceiver.getInstance(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        TimeSyncManager.getInstance().start();
        registerActivityLifecycleCallbacks(new UsageTimer());
        registerActivityLifecycleCallbacks(new UsageFrequency());
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        registerActivityLifecycleCallbacks(new SwitchSplashStarter());
        // A non-empty stored agreement means the user agreed before. Otherwise initApp waits for
        // the splash to call it.
        if (!TextUtils.isEmpty(AppPrefs.getAgreePrivacyAgreement())) {
            initApp();
        }
    }

    public static boolean isConfigReady() {
        return configReady;
    }

    public boolean isAppInited() {
        return appInited;
    }

    /**
     * Starts the report SDK and, with the config in place, posts ActiveEvent on the main thread.
     * Runs once per process.
     */
    public void initApp() {
        // Later calls return here, so the SDKs are set up only once per process.
        if (appInited) {
            return;
        }
        // Set before the SDK calls, so a call made during them returns early.
        appInited = true;
        AdReporter.getInstance().init(this, getPackageName(),
                String.valueOf(AppInfo.getInstance().getProfile().getChannelId()), AppPrefs.getOuterId(), false);
        // The ad SDKs: pangle, kwad and GDT (baidu and MSA start with the report SDK above).
        AdSdkManager.getInstance().init(this, getString(R.string.ad_app_id_pangle), getString(R.string.app_name));
        AdConfigManager.getInstance().init(getString(R.string.ad_app_id_kwad));
        AdSdkConfig.getInstance().init(getString(R.string.ad_app_id_gdt));
        ReportUploadJob.start(this);
        // ActiveEvent is posted on the main thread, so its listeners can touch views.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                ActionDispatcher.getInstance().post(new ActiveEvent());
            }
        });
    }
}
