/*
 * Runs the app's launch screen: it gates everything on a stored privacy-agreement answer, then may
 * ask for storage (and on older systems phone-state) permissions, shows a splash ad, may open the
 * system live-wallpaper chooser for VideoWallpaperService, and finally opens MainActivity with an
 * entrance tag and finishes. Control enters through bindViews, which calls checkUserAgreement, and
 * through two event-bus handlers for the agreement answer and an ActiveEvent; each route ends in
 * requestPermissionsAndStart, which runs once because of splashFlowStarted. Ad callbacks from the
 * base class lead on to startWallpaperFlow or goMain. onPause uses three shared flags to tell a
 * pause caused by this screen's own dialogs or ad from a real departure, and that result gates the
 * NewSplashState analytics.
 */
package com.components;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;
import com.ui.BaseSplashAdActivity;
import com.ui.ads.FeatureDispatcher;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.ActivityGate;
import com.pelmero.relaxed.AdConfig;
import com.pelmero.relaxed.AdSceneController;
import com.pelmero.relaxed.AppInfo;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.BroadcastRegistry;
import com.pelmero.relaxed.CancellableTask;
import com.pelmero.relaxed.Consumer;
import com.pelmero.relaxed.DateUtil;
import com.pelmero.relaxed.EventSubscribe;
import com.pelmero.relaxed.FeatureConfigProvider;
import com.pelmero.relaxed.MyApplication;
import com.pelmero.relaxed.PermissionHelper;
import com.pelmero.relaxed.PermissionRequester;
import com.pelmero.relaxed.PopupManager;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.SchedulerProvider;
import com.pelmero.relaxed.ScreenInsets;
import com.pelmero.relaxed.ServerConfig;
import com.pelmero.relaxed.ActiveEvent;
import com.pelmero.relaxed.UserAgreeEvent;
import com.pelmero.relaxed.WallpaperHolder;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.mvp.view.fragment.UserAgreementPrivacyFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 *软件开屏类
 */
public class SplashActivity extends BaseSplashAdActivity {

    /**
     * Set by loadSplashConfig once a channel config entry is found; showAdOrGoMain uses it to
     * choose between trusting splashStyle2 now or retrying the lookup after one second.
     */
    public boolean hasRemoteConfig = false;
    /**
     * 是否启用新闪屏策略
     */
    public boolean newSplashEnabled;
    /**
     * Created anew on each permission request in requestPermissionsAndStart and read again in the
     * result callback to check the storage grant.
     */
    public PermissionRequester permissionHelper;
    /**
     * Guards all three places that show the agreement dialog, so at most one dialog is added per
     * activity instance.
     */
    public boolean privacyDialogShown;
    public ProgressBar progressBar;
    public ObjectAnimator splashAnimator;
    /**
     * 是否已开始检查用户协议
     */
    public boolean privacyChecking;
    /**
     * 是否已发送 page_splash 页面曝光统计
     */
    public boolean pageSplashTracked;
    /**
     * Start of the loading wait; cancelLoadingTimer subtracts it to report elapsed milliseconds.
     */
    public long loadStartTime;
    /**
     * Set just before each startSplashAd call; onAdShow subtracts it to report the time until the
     * ad appeared.
     */
    public long splashStartTime;
    /**
     * Cleared only in the ActiveEvent handler's fallback branch; while it stays true under the new
     * strategy, startWallpaperFlow does nothing and back press goes straight to goMain.
     */
    public boolean shouldShowSplash = true; //默认true
    /**
     * Snapshot of MyApplication.isConfigReady() taken in bindViews; showPrivacyDialogDelayed and
     * goMain use this snapshot, not a fresh value.
     */
    public boolean appInitialized;
    /**
     * True while the wallpaper chooser opened by startWallpaperFlow is pending, so a second launch
     * is refused until onActivityResult clears it.
     */
    public boolean wallpaperRequested;
    /**
     * Splash style from the server config; 0 means no splash ad under the new strategy, and the
     * default 1 lets the ad run when no config is found.
     */
    public int splashStyle2 = 1;
    public CancellableTask loadingDisposable;
    /**
     * Created lazily by startWallpaperFlow and only queried for its active state for analytics.
     */
    public PopupManager wallpaperHelper;
    /**
     * Set when the wallpaper chooser opens so the following onPause is not counted as the user
     * leaving.
     */
    public boolean wallpaperShown;
    /**
     * Subscription to the permission request result; onDestroy disposes it.
     */
    public CancellableTask splashDisposable;
    /**
     * Whether the current wallpaper prompt is the first, computed before the prompt counter is
     * incremented and reused in the wallpaperResult event.
     */
    public boolean firstLaunch;
    /**
     * Becomes true on the first pause not caused by the permission dialog, an ad click or the
     * wallpaper chooser; every NewSplashState and NewSplashWallpaper event is sent only while it
     * is false.
     */
    public boolean resumedOnce;
    //闪屏有一次广告显示过
    public boolean adShown;
    //闪屏有一次广告点击过
    public boolean adClicked;
    //开机壁纸引导是否请求失败
    public boolean wallpaperConfigFailed;
    /**
     * Set after a permission request so the pause caused by the system permission dialog is
     * excused; onPause clears it again.
     */
    public boolean permissionRequested;
    //权限与开屏广告流程是否已开始（同意协议、激活事件和延迟检查都会走到这里，只执行一次）
    public boolean splashFlowStarted;

    public static void prepare() {
    }

    @Override
    public int getCustomLayoutId() {
        return R.layout.activity_include_splash_ad_bottom;
    }

    /**
     * The click is marked before delegating so the pause caused by leaving for the ad does not set
     * resumedOnce.
     */
    @Override
    public void onAdClick() {
        this.adClicked = true;
        Analytics.onEvent("OpenADBtn", new String[]{"ifFirst", AppPrefs.consumeSplashAdClickFirst() ? "firstin" : "UnFirstin"});
        if (this.newSplashEnabled) {
            Analytics.onEvent("SplashAdClick");
        }
        super.onAdClick();
    }

    /**
     * The ad starts with no extra delay; loadAd and onAdSkip are left empty, and shouldSkipAd
     * never asks the base class to skip.
     */
    @Override
    public long getAdDelay() {
        return 0;
    }

    @Override
    public void loadAd() {
    }

    /**
     * Elapsed time is measured from splashStartTime, set right before startSplashAd; for example a
     * start at 1000 ms and a show at 2400 ms reports timeMill 1400.
     */
    @Override
    public void onAdShow() {
        super.onAdShow();
        this.adShown = true;
        long currentTimeMillis = System.currentTimeMillis() - this.splashStartTime;
        Analytics.onEvent("OpenADShow", new String[]{"ifFirst", AppPrefs.consumeSplashAdShowFirst() ? "firstin" : "UnFirstin", "timeMill", String.valueOf(currentTimeMillis)});
        Analytics.onEvent("newFlashShow", new String[]{"ifFirst", AppPrefs.consumeSpFirstKey("newFlashShow") ? "firstin" : "UnFirstin"});
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public boolean shouldSkipAd() {
        return false;
    }

    /**
     * Back is ignored until an ad has been shown, and the base handler is never called. After that
     * it acts like the end of the splash, except that under the new strategy while
     * shouldShowSplash is still true it skips the wallpaper step and opens the main screen.
     */
    @Override
    public void onBackPressed() {
        if (!this.adShown) {
            return;
        }
        if (this.newSplashEnabled && this.shouldShowSplash) {
            goMain();
            return;
        }
        onSplashEnd();
    }

    /**
     * Hands over to the wallpaper step, which falls back to goMain when no prompt is wanted and
     * does nothing when a chooser is pending or the new strategy still expects the splash.
     */
    @Override
    public void onSplashEnd() {
        startWallpaperFlow();
    }

    /**
     * The strategy flag is read before super.onCreate, so it is already set if the base class
     * calls overridden methods such as bindViews during creation.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        this.newSplashEnabled = AppPrefs.isNewFlash();
        super.onCreate(bundle);
    }

    /**
     * Undoes the ActionDispatcher registration from bindViews, stops the loading timer (logging
     * its time if still live), cancels the animation while leaving the progress bar as it is, and
     * disposes the pending permission subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unregister(this);
        cancelLoadingTimer();
        hideSplashViews(false);
        if (this.splashDisposable != null) {
            this.splashDisposable.dispose();
        }
    }

    /**
     * Each excuse flag covers only one pause: all three are cleared here whatever happens, so a
     * later pause with none set marks resumedOnce.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!this.permissionRequested && !this.adClicked && !this.wallpaperShown) {
            this.resumedOnce = true;
        }
        this.permissionRequested = false;
        this.adClicked = false;
        this.wallpaperShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers with ActionDispatcher before the agreement check starts; onDestroy unregisters.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        ActionDispatcher.getInstance().register(this);
        this.appInitialized = MyApplication.isConfigReady();
        FeatureDispatcher.dispatchCacheInterstitial(false);
        if (this.newSplashEnabled) {
            AppPrefs.clearNewFlash();
        }
        /**
         * 检查用户协议是否已同意
         */
        checkUserAgreement();
        //用户上次启动日期
        String lastDate = AppPrefs.getOpenDate();
        //当前日期
        String today = DateUtil.format("yyyyMMdd");
        // Daily counters are reset when the stored open date differs from today's yyyyMMdd string;
        // TextUtils.equals also treats a null stored date as different, so the date is written and
        // the counters zeroed.
        if (!TextUtils.equals(today, lastDate)) {
            AppPrefs.setOpenDate(today);
            AppPrefs.setSplashCount(0);
            AppPrefs.setPopupCount(0);
            AppPrefs.setWallpaperCount(0);
            AppPrefs.setOpenCount(0);
        }
    }

    /**
     * Marks privacy checking as started (nothing clears it again), then either shows the
     * non-cancelable agreement dialog once or, when any non-empty answer is stored, rewrites it as
     * Agree and starts the permission and ad flow.
     */
    public final void checkUserAgreement() {
        this.privacyChecking = true;
        if (TextUtils.isEmpty(AppPrefs.getAgreePrivacyAgreement())) {
            if (!privacyDialogShown) {
                privacyDialogShown = true;
                DialogFragment fragment = UserAgreementPrivacyFragment.newInstance(newSplashEnabled);
                fragment.setCancelable(false);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                fragment.show(supportFragmentManager, "userAgreementPrivacyFragment");
                VdsAgent.showDialogFragment(fragment, supportFragmentManager, "userAgreementPrivacyFragment");
            }
        } else {
            AppPrefs.setAgreePrivacyAgreement("Agree");
            runSplashFlowDelayed();
        }
    }

    /**
     * Returns early when a chooser is pending or the new strategy is still waiting on the splash.
     * If the wallpaper conditions fail it goes to goMain; otherwise it fills WallpaperHolder with
     * layout and inset data and opens the system live-wallpaper chooser preselecting
     * VideoWallpaperService with request code 10, which onActivityResult matches.
     */
    public final void startWallpaperFlow() {
        if (this.wallpaperRequested || this.newSplashEnabled && this.shouldShowSplash) {
            return;
        }
        if (this.newSplashEnabled && !this.resumedOnce) {
            Analytics.onEvent("NewSplashState", new String[]{"splashState", "checkWallpaper"});
        }
        if (this.newSplashEnabled) {
            if (this.wallpaperHelper == null) {
                this.wallpaperHelper = PopupManager.create(this);
            }
            Analytics.onEvent("CheckWallpaper", new String[]{"activeState", this.wallpaperHelper.isActive() ? "true" : "false"});
        }
        if (!shouldRequestWallpaper()) {
            if (this.newSplashEnabled && !this.resumedOnce) {
                Analytics.onEvent("NewSplashWallpaper", new String[]{"wallpaperState", this.wallpaperConfigFailed ? "wallpaperGetCfgFailed" : "wallpaperOff"});
            }
            goMain();
            return;
        }

        boolean noStoragePermission = !PermissionHelper.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        boolean noPhonePermission = !PermissionHelper.hasPermission("android.permission.READ_PHONE_STATE");

        WallpaperHolder.getInstance().setLayoutType(1);
        WallpaperHolder.getInstance().setSkipDelay(true);
        WallpaperHolder.getInstance().setNavBarHeight(ImmersionBar.getNavigationBarHeight(this));
        WallpaperHolder.getInstance().setScreenInsets(new ScreenInsets(null, ImmersionBar.getStatusBarHeight(this)));

        Intent intent = new Intent();
        intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(getPackageName(), VideoWallpaperService.class.getCanonicalName()));
        // If starting the chooser throws, for example ActivityNotFoundException when nothing
        // handles the action, the user goes straight to the main screen; counter and flags change
        // only after a successful start.
        try {
            startActivityForResult(intent, 10);
            // A stored count of 0 yields firstin, and the count then becomes 1.
            this.firstLaunch = AppPrefs.getWallpaperTimes() == 0;
            Analytics.onEvent("wallpaperShow", new String[]{"ifFirst", this.firstLaunch ? "firstin" : "UnFirstin", "hasPermission", String.valueOf(noStoragePermission), "IMEIPermission", String.valueOf(noPhonePermission)});
            AppPrefs.setWallpaperTimes(AppPrefs.getWallpaperTimes() + 1);
            AdReporter.getInstance().reportPageEvent("page", "page", "page_wallpaper");
            VideoWallpaperService.showGuide();
            VideoWallpaperService.scheduleGuide();
            // wallpaperRequested blocks re-entry until the result arrives; wallpaperShown excuses
            // the pause the chooser causes.
            this.wallpaperRequested = true;
            this.wallpaperShown = true;
            if (this.newSplashEnabled && !this.resumedOnce) {
                Analytics.onEvent("NewSplashWallpaper", new String[]{"wallpaperState", "wallpaperOn"});
            }
            FeatureDispatcher.dispatchCacheInterstitial(true);
        } catch (Throwable th) {
            if (this.newSplashEnabled && !this.resumedOnce) {
                Analytics.onEvent("NewSplashWallpaper", new String[]{"wallpaperState", "wallpaperException"});
            }
            goMain();
        }
    }

    /**
     * True only when all hold: wallpaper not blocked, guide feature on, at least one ad type
     * paired with its flag (splash or home ads with the label flag, notify ads with the popup
     * flag, install or reward ads with the live or splash flag on API 29+ only), API 23 or higher,
     * WallpaperHolder.isWallpaperSet false, and fewer than three earlier prompts. A missing
     * feature config makes every flag false, so the result is false. With a count of 2 a prompt is
     * allowed; at 3 it is not.
     */
    public final boolean shouldRequestWallpaper() {
        FeatureConfigProvider.FeatureItem featureItem = (FeatureConfigProvider.FeatureItem) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
        boolean z = featureItem != null && featureItem.isGuideEnabled();
        boolean z2 = featureItem != null && featureItem.isLabelEnabled();
        boolean z3 = featureItem != null && featureItem.isLiveEnabled();
        boolean z4 = featureItem != null && featureItem.isPopupEnabled();
        boolean z5 = featureItem != null && featureItem.isSplashEnabledFlag();
        int wallpaperRequestCount = AppPrefs.getWallpaperTimes();
        return !AppInfo.isWallpaperBlocked() && z && ((AdConfig.isSplashAdEnabled() && z2) || ((AdConfig.isHomeAdEnabled() && z2) || ((AdConfig.isNotifyAdEnabled() && z4) || ((AdConfig.isInstallAdEnabled() && Build.VERSION.SDK_INT >= 29 && z3) || (AdConfig.isRewardAdEnabled() && Build.VERSION.SDK_INT >= 29 && z5))))) && Build.VERSION.SDK_INT >= 23 && !WallpaperHolder.isWallpaperSet(getApplicationContext()) && wallpaperRequestCount < 3;
    }

    /**
     * Only request code 10 is handled. The main screen is opened before the outcome is recorded;
     * -1 is Activity.RESULT_OK, and a result without it still counts as success when the wallpaper
     * is found set, otherwise the wallpaper feature is switched off in AppInfo.
     */
    @Override
    public void onActivityResult(int i, int resultCode, Intent intent) {
        super.onActivityResult(i, resultCode, intent);
        if (i == 10) {
            FeatureDispatcher.dispatchCacheInterstitial(false);
            this.wallpaperRequested = false;
            goMain();
            if (resultCode != -1 && !WallpaperHolder.isWallpaperSet(this)) {
                Analytics.onEvent("wallpaperResult", new String[]{"success", "false", "ifFirst", this.firstLaunch ? "firstin" : "UnFirstin"});
                AppInfo.getInstance().setWallpaperEnabled(false);
                return;
            }
            Analytics.onEvent("wallpaperResult", new String[]{"success", "true", "ifFirst", this.firstLaunch ? "firstin" : "UnFirstin"});
            AppInfo.getInstance().setWallpaperEnabled(true);
        }
    }

    /**
     * Cancels the loading timer in every case, then returns when wallpaperConfigFailed is set or
     * this fallback already ran. Because checkUserAgreement sets privacyChecking and nothing
     * resets it, only an event arriving before that call with config ready re-runs the agreement
     * check; otherwise shouldShowSplash is cleared, making this branch one-shot, and the page is
     * tracked, config loaded, the delayed privacy and permission step started and the wallpaper
     * flag applied.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onStrategyAfterActiveEvent(ActiveEvent activeEvent) {

        cancelLoadingTimer();
        if (wallpaperConfigFailed) {
            return;
        }
        if (!shouldShowSplash) {
            return;
        }

        if (!privacyChecking && MyApplication.isConfigReady()) {
            checkUserAgreement();
        } else {
            shouldShowSplash = false;
            trackSplashPage();
            loadSplashConfig();
            //延迟并检查隐私/权限配置。
            showPrivacyDialogDelayed();
            applyWallpaperFlag();
        }
    }

    /**
     * A refusal closes the screen. On agreement the app is initialised if needed and the page
     * tracked before the flow starts, and the answer is stored afterwards.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onUserAgreeEvent(UserAgreeEvent userAgreeEvent) {
        if (!userAgreeEvent.isAgreed()) {
            finish();
            return;
        }
        trackSplashPage();
        loadSplashConfig();
        //检查权限和广告配置（配置未到时延迟2.5秒），并启动闪屏广告流程
        runSplashFlowDelayed();
        AppPrefs.setAgreePrivacyAgreement("Agree");
    }

    /**
     * Without a feature config the flow waits 2.5 s on the UI thread, giving the config time to
     * arrive, hides the progress bar and starts anyway; with a config it starts at once. The
     * splashFlowStarted guard in requestPermissionsAndStart drops any second call from another
     * route.
     */
    public final void runSplashFlowDelayed() {
        //检查功能配置是否已获取
        FeatureConfigProvider.FeatureItem featureItem = (FeatureConfigProvider.FeatureItem) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
        if (featureItem == null) {
            ThreadPool.runUITask(() -> {
                hideSplashViews(true);
                requestPermissionsAndStart(true);
            }, 2500L);
        } else {
            //请求权限
            requestPermissionsAndStart(true);
        }
    }

    /**
     * Same wait pattern as runSplashFlowDelayed, but it decides the privacy flag and may show the
     * agreement dialog before the flow starts.
     */
    public final void showPrivacyDialogDelayed() {
        hideProgressBar();
        if (newSplashEnabled && !resumedOnce) {
            Analytics.onEvent("NewSplashState", new String[]{"splashState", "privacyDialog"});
        }
        FeatureConfigProvider.FeatureItem iFeatureItem = (FeatureConfigProvider.FeatureItem) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
        if (iFeatureItem == null) {
            ThreadPool.runUITask(() -> {
                hideSplashViews(true);
                FeatureConfigProvider.FeatureItem iFeatureItem2 = (FeatureConfigProvider.FeatureItem) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
                // The config is read again because it may have arrived during the wait; a
                // still-missing config counts as wallpaperCheck on and agreeSkip on, so the dialog
                // is shown when no answer is stored.
                boolean z = appInitialized && (iFeatureItem2 == null || iFeatureItem2.isWallpaperCheck());
                AppInfo.getInstance().setPrivacyFlag(!z);
                if ((iFeatureItem2 == null || iFeatureItem2.isAgreeSkip()) && TextUtils.isEmpty(AppPrefs.getAgreePrivacyAgreement())) {
                    if (!privacyDialogShown) {
                        privacyDialogShown = true;
                        DialogFragment fragment = UserAgreementPrivacyFragment.newInstance(newSplashEnabled);
                        fragment.setCancelable(false);
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        fragment.show(supportFragmentManager, "userAgreementPrivacyFragment");
                        VdsAgent.showDialogFragment(fragment, supportFragmentManager, "userAgreementPrivacyFragment");
                    }
                    return;
                }

                AppPrefs.setAgreePrivacyAgreement("Agree");
                //请求权限
                requestPermissionsAndStart(true);
            }, 2500L);
            return;
        }
        boolean z = true;
        //隐藏闪屏View,尝试隐藏“加载中”
        hideSplashViews(true);
        // The privacy flag is cleared only when the app was ready at bindViews and the config has
        // wallpaperCheck on; otherwise it is set.
        if (!appInitialized || !iFeatureItem.isWallpaperCheck()) {
            z = false;
        }
        AppInfo.getInstance().setPrivacyFlag(!z);

        // The dialog is shown only when the config asks for it and no answer is stored; in every
        // other case the agreement is recorded and the flow starts.
        if (!iFeatureItem.isAgreeSkip() || !TextUtils.isEmpty(AppPrefs.getAgreePrivacyAgreement())) {
            AppPrefs.setAgreePrivacyAgreement("Agree");
            //请求权限
            requestPermissionsAndStart(false);
        } else if (!privacyDialogShown) {
            privacyDialogShown = true;
            DialogFragment userAgreementPrivacyFragment = UserAgreementPrivacyFragment.newInstance(newSplashEnabled);
            userAgreementPrivacyFragment.setCancelable(false);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            /**
             * 用户协议窗口
             */
            userAgreementPrivacyFragment.show(supportFragmentManager, "userAgreementPrivacyFragment");
            VdsAgent.showDialogFragment(userAgreementPrivacyFragment, supportFragmentManager, "userAgreementPrivacyFragment");
        }
    }

    /**
     * Runs once per activity; later calls from other routes return at once. When no wallpaper
     * prompt is wanted, permissions are skipped entirely.
     */
    public final void requestPermissionsAndStart(boolean showAd) {
        if (splashFlowStarted) {
            return;
        }
        splashFlowStarted = true;
        if (this.newSplashEnabled && !this.resumedOnce) {
            Analytics.onEvent("NewSplashState", new String[]{"splashState", "permission"});
        }

        ThreadPool.runOnNonUIThread(() -> ActivityGate.getInstance().setSkipDelay(false));

        if (!shouldRequestWallpaper()) {
            showAdOrGoMain(showAd);
            return;
        }

        List<String> arrayList = new ArrayList<>();
        arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
        arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");

        FeatureConfigProvider.FeatureItem iFeatureItem = (FeatureConfigProvider.FeatureItem) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);

        // Phone-state permission is added only below API 29 and only when the config requires it;
        // the captured flag also decides which result events are sent.
        boolean requestPhoneState = Build.VERSION.SDK_INT < 29 && iFeatureItem != null && iFeatureItem.isPhoneStateRequired();
        if (requestPhoneState) {
            arrayList.add("android.permission.READ_PHONE_STATE");
        }

        String[] strArr = new String[arrayList.size()];
        arrayList.toArray(strArr);

        this.permissionHelper = new PermissionRequester(this);
        // Already holding read-storage skips the request and its analytics, so permissionRequested
        // stays false.
        if (this.permissionHelper.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            showAdOrGoMain(showAd);
            return;
        }


        // Both a result and an error move on to the ad, so a refused permission does not block the
        // splash.
        this.splashDisposable = this.permissionHelper.request(strArr).subscribeOn(SchedulerProvider.getScheduler()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) throws Exception {
                showAdOrGoMain(true);
                boolean firstStorageRequest = AppPrefs.consumePermissionResultFirst();
                Analytics.onEvent("RequestStoragePermissionResult", new String[]{"ifFirst", firstStorageRequest ? "firstin" : "UnFirstin", "success", PermissionHelper.hasPermission("android.permission.READ_EXTERNAL_STORAGE", SplashActivity.this) ? "true" : "false"});
                if (requestPhoneState) {
                    Analytics.onEvent("IMEIPermissionResult", new String[]{"ifFirst", firstStorageRequest ? "firstin" : "UnFirstin", "success", PermissionHelper.hasPermission("android.permission.READ_PHONE_STATE", SplashActivity.this) ? "true" : "false"});
                }
                if (permissionHelper.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                    Analytics.onEvent("RequestStoragePermissionYes");
                } else {
                    Analytics.onEvent("RequestStoragePermissionNo");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                showAdOrGoMain(true);
            }
        });

        PermissionHelper.requestStorage(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this);

        // Excuses the pause caused by the system permission dialog.
        this.permissionRequested = true;
        boolean firstPermissionShow = AppPrefs.consumePermissionShowFirst();
        Analytics.onEvent("RequestStoragePermissionShow", new String[]{"ifFirst", firstPermissionShow ? "firstin" : "UnFirstin"});
        if (requestPhoneState) {
            Analytics.onEvent("IMEIPermissionShow", new String[]{"ifFirst", firstPermissionShow ? "firstin" : "UnFirstin"});
        }
    }

    /**
     * Under the new strategy with a config saying style 0, or while a full-screen ad is showing,
     * the main screen opens after 800 ms. Under the new strategy with no config yet, the lookup is
     * retried after 1 s and then the wallpaper step (style 0) or the ad runs; if the retry still
     * finds nothing, splashStyle2 keeps its default 1 and the ad runs. Otherwise the ad starts
     * now.
     */
    public final void showAdOrGoMain(boolean showAd) {
        if (newSplashEnabled && !resumedOnce) {
            Analytics.onEvent("NewSplashState", new String[]{"splashState", "ad"});
        }

        //配置为不展示开屏广告或广告正在展示时，延迟跳首页
        if ((newSplashEnabled && hasRemoteConfig && splashStyle2 == 0) || FeatureDispatcher.isFullScreenShowing()) {
            runDelayed(() -> goMain(), 800L);
            return;
        }

        if (newSplashEnabled && !hasRemoteConfig) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplashConfig();
                    if (splashStyle2 == 0) {
                        startWallpaperFlow();
                    } else {
                        splashStartTime = System.currentTimeMillis();
                        startSplashAd();
                    }
                }
            }, 1000L);
            return;
        }
        splashStartTime = System.currentTimeMillis();
        startSplashAd();
    }

    /**
     * Looks up the server config entry for the current channel; when absent, hasRemoteConfig and
     * splashStyle2 keep their values. An entry without its own timeout sets the base class's
     * static adTimeout to 3000 ms, which applies to every instance in the process.
     */
    public final void loadSplashConfig() {
        ServerConfig.ConfigItem configItem = (ServerConfig.ConfigItem) BroadcastRegistry.getInstance().getService(AppInfo.getInstance().getProfile().getChannelId(), ServerConfig.class);
        if (configItem != null) {
            this.hasRemoteConfig = true;
            if (!configItem.isTimeoutSet()) {
                BaseSplashAdActivity.adTimeout = 3000L;
            }
            this.splashStyle2 = configItem.getStyle();
        }
    }

    /**
     * Initialises the application the first time any instance reaches here, then stores the
     * navigation bar height and calls the base saveShowTimeAndLoad; page_splash is sent once per
     * activity instance. Nothing happens if the Application is not a MyApplication.
     */
    public final void trackSplashPage() {
        Application application = getApplication();
        if (application instanceof MyApplication) {
            MyApplication myApplication = (MyApplication) application;
            if (!myApplication.isAppInited()) {
                myApplication.initApp();
                AppInfo.getInstance().setNavBarHeight(ImmersionBar.getNavigationBarHeight(this));
                super.saveShowTimeAndLoad();
            }
            if (!this.pageSplashTracked) {
                this.pageSplashTracked = true;
                AdReporter.getInstance().reportPageEvent("page", "page", "page_splash");
            }
        }
    }

    /**
     * A pending kid popup wins over a pending old popup as the entrance tag. Without either, the
     * tag is newFlash after an ad or StartUp when the app was not ready at bindViews with splash
     * or home ads on, the popup count is two or more, the wallpaper is set, or it was shown
     * before; else newWallpaperSettings. Example: no popup pending, wallpaper set, ad shown gives
     * newFlash. The activity always finishes afterwards.
     */
    public void goMain() {

        if (this.newSplashEnabled && !this.resumedOnce) {
            Analytics.onEvent("NewSplashState", new String[]{"splashState", "goMain"});
        }

        String str = null;
        if (AppPrefs.isKidPopupPending()) {
            str = "KidPopupTry";
        } else if (AppPrefs.isOldPopupPending()) {
            str = "OldPopupTry";
        }
        AppPrefs.isOldPopupPending();

        boolean z = !this.appInitialized && (AdConfig.isSplashAdEnabled() || AdConfig.isHomeAdEnabled()) || AppPrefs.getPopupCount() >= 2 || WallpaperHolder.isWallpaperSet(this) || WallpaperHolder.getInstance().getShowTotal() > 0;

        if (z) {
            if (TextUtils.isEmpty(str)) {
                str = this.adShown ? "newFlash" : "StartUp";
            }

            MainActivity.launchWithEntrance(this, str);
        } else {
            if (TextUtils.isEmpty(str)) {
                str = "newWallpaperSettings";
            }
            MainActivity.launchWithEntrance(this, str);
        }
        finish();
    }

    /**
     * Always cancels and drops the splash animation; the progress bar is hidden only when asked,
     * which onDestroy does not do.
     */
    public final void hideSplashViews(boolean hideProgress) {
        if (this.splashAnimator != null) {
            this.splashAnimator.cancel();
            this.splashAnimator = null;
        }
        if (this.progressBar != null && hideProgress) {
            this.progressBar.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.progressBar, View.INVISIBLE);
        }
    }

    /**
     * LoadingTime is logged only while the timer is still live, so repeated calls report once.
     */
    public final void cancelLoadingTimer() {
        if (this.loadingDisposable != null && !this.loadingDisposable.isDisposed()) {
            this.loadingDisposable.dispose();
            Analytics.onEvent("LoadingTime", new String[]{"timeMill", String.valueOf(System.currentTimeMillis() - this.loadStartTime), "ifFirst", String.valueOf(this.newSplashEnabled)});
        }
    }

    public final void hideProgressBar() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.progressBar, View.INVISIBLE);
        }
    }

    @Override
    public String[] getAdPermissions() {
        return new String[]{"tt_splash", "TT_SPLASH_SLOT_ID", "gdt_splash", "GDT_SPLASH_SLOT_ID", "topon_splash", "1"};
    }

    /**
     * Marks the wallpaper flag in preferences at most once per process when the feature config
     * reports wallpaperOk; the static MyApplication.wallpaperFlag keeps later calls from repeating
     * it.
     */
    public final void applyWallpaperFlag() {
        FeatureConfigProvider.FeatureItem iFeatureItem = (FeatureConfigProvider.FeatureItem) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
        if (iFeatureItem != null && iFeatureItem.isWallpaperOk()) {
            if (!MyApplication.wallpaperFlag) {
                AppPrefs.markWallpaperFlag();
                MyApplication.wallpaperFlag = true;
            }
        }
    }
}
