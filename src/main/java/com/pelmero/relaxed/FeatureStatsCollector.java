/*
 * Loads and shows a full-screen ad for one placement and releases itself when its lifecycle host
 * is destroyed. An AdSceneController does the loading and reports events through a listener. This
 * class copies the controller's strategy into fields, gates loads by interval, rate and count, and
 * gates shows by a stored skip counter and a minimum gap since the last show. A show request with
 * no ad ready stores the activity and callback as pending state and starts a load, and the
 * listener events then complete or fail that request. With no strategy yet, loading waits until
 * onAdReady reports one.
 */
package com.pelmero.relaxed;

import android.app.Activity;

import com.components.ALifecycleObserver;
import com.zentetec.common.util.SceneStatistics;
import com.ui.Asa;

import java.lang.ref.WeakReference;

public class FeatureStatsCollector extends ComponentItem<AdLoadListener> {

    /**
     * Created with a fixed first argument of 125; it supplies the strategy, the statistics builder
     * and the show count and time used below.
     */
    public AdSceneController adLoader;

    /**
     * Passed to the view's AdLoadListener each time onAdShow fires.
     */
    public String placementId;

    /**
     * Set when a load starts and cleared by error, show, impression or a failed onAdReady; while
     * set, loadAd returns true without a new request.
     */
    public boolean loading;
    /**
     * Set when loadAd found no strategy or the controller's showAd returned false; onAdReady then
     * either retries the load or fails the pending callback.
     */
    public boolean waitingForStrategy;

    /**
     * Minimum gap between started loads; stays 0, so nothing is blocked, until applyConfig runs.
     */
    public long loadIntervalMillis;
    /**
     * Minimum seconds since the controller's last show time; applyConfig leaves it unchanged.
     */
    public int showIntervalSeconds = 1;
    /**
     * Number of rejected show attempts needed before a show passes; the stored count defaults to
     * 0, so with 0 every attempt passes.
     */
    public int showLimit;

    /**
     * Loads stop once the controller's source show count reaches this; 99 until a strategy is
     * applied.
     */
    public int maxLoadCount = 99;
    public int loadRate;
    public int fullScreenOption;

    /**
     * Held weakly so a pending request does not keep the activity alive after it closes.
     */
    public WeakReference<Activity> activityRef;

    /**
     * True while a showAd call waits for its load; onAdShow then launches the full-screen ad.
     */
    public boolean pendingShow;
    public AdShowCallback pendingCallback;
    /**
     * Time of the last load that passed every gate, compared with loadIntervalMillis.
     */
    public long lastLoadTimeMillis;

    /**
     * Taken from the onAdShow argument and used as the AdManager key; it is null until that first
     * event.
     */
    public String adUnitId;

    public boolean showErrorToast = false;

    /**
     * The controller's scene prefix, appended to "sp_s_c_" to make the skip-counter preference
     * key.
     */
    public String cacheKey;

    public FeatureStatsCollector(LifecycleHost lifecycleOwner, long unitHash,
                                 String unit, String place) {
        // The cache key is unit followed by place, e.g. "video" and "home" give "videohome".
        this(lifecycleOwner, unitHash, unit + place, unit, place);
    }

    public FeatureStatsCollector(LifecycleHost lifecycleOwner,
                                 long hash, String key, String unit,
                                 String place) {
        super(AppContext.getContext());

        // Forwards the host's destroy to this.destroy so the controller is released with the host.
        new ALifecycleObserver(lifecycleOwner, new ALifecycleObserver.Callback() {
            @Override
            public void destroy() {
                super.destroy();
                FeatureStatsCollector.this.destroy();
            }
        });

        placementId = unit;
        adLoader = new AdSceneController(125, hash, key, unit, place, null);
        cacheKey = adLoader.getScenePrefix();

        adLoader.setListener(new AdSceneController.AdListener() {
            @Override
            public void onAdLoad(String s) {
                super.onAdLoad(s);

                // The callback stays set after this success, so a later impression can report
                // success again.
                AdShowCallback callback = pendingCallback;
                if (callback != null) {
                    callback.onLoadSuccess(0);
                }

                pendingShow = false;
            }

            @Override
            public void onAdError(String s) {
                super.onAdError(s);
                loading = false;

                AdShowCallback callback = pendingCallback;
                // Failure is reported only for a show request, and the field is cleared first so
                // the callback cannot be failed twice.
                if (pendingShow && callback != null) {
                    pendingCallback = null;
                    callback.onLoadFailed();
                }
                pendingShow = false;
            }

            @Override
            public void onAdReady(boolean ready) {
                // Retries the load only if a strategy wait is in progress and its activity is
                // still alive; otherwise the wait ends and any waiting callback fails.
                if (ready && waitingForStrategy &&
                        activityRef != null &&
                        activityRef.get() != null) {
                    AdStrategy.Config config = adLoader.getStrategy();
                    if (config != null) {
                        applyConfig(config);
                    }
                    loadAd(activityRef.get());
                } else {
                    if (waitingForStrategy && pendingCallback != null) {
                        pendingCallback.onLoadFailed();
                        pendingCallback = null;
                    }

                    loading = false;
                    waitingForStrategy = false;
                }
            }

            @Override
            public void onAdShow(String s) {
                super.onAdShow(s);
                loading = false;
                adUnitId = s;

                Object listener = FeatureStatsCollector.this.getView();
                if (listener instanceof AdLoadListener) {
                    ((AdLoadListener) listener).onAdLoad(placementId);
                }

                // pendingShow is cleared before launching, so one request leads to at most one
                // launch; if the activity is gone or finishing, the callback gets success without
                // a show.
                if (pendingShow && activityRef != null) {
                    pendingShow = false;
                    Activity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        showFullScreen(activity, pendingCallback);
                    } else if (pendingCallback != null) {
                        pendingCallback.onLoadSuccess(0);
                    }
                }
            }

            @Override
            public void onAdImpression(String s) {
                super.onAdImpression(s);
                loading = false;
                pendingShow = false;

                AdShowCallback callback = pendingCallback;
                if (callback != null) {
                    callback.onLoadSuccess(0);
                }
            }
        });

        // Applies a strategy that is already available so the limits are set before the first
        // load.
        AdStrategy.Config config = adLoader.getStrategy();
        if (config != null) {
            applyConfig(config);
        }
    }

    /**
     * Preloads the ad for the page.
     */
    public void attach(Activity activity) {
        loadAd(activity);
    }

    /**
     * Returns true when a load is started or already running; every other exit returns false, and
     * the later gates also log a failure reason.
     */
    public boolean loadAd(Activity activity) {
        if (AdSceneController.shouldSkipAd()) {
            return false;
        } else if (!AdSettings.enabled) {
            return false;
        } else if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            AdStrategy.Config config = adLoader.getStrategy();
            // With no strategy, the controller is asked to load one and the activity is kept so
            // onAdReady can call this again.
            if (config == null) {
                waitingForStrategy = true;
                adLoader.load();
                activityRef = new WeakReference<>(activity);
                return false;
            }

            applyConfig(config);

            if (loading) {
                return true;
            } else if (!AdLoadPolicy.isLoadingAllowed()) {
                return false;
            }

            // When setAdRequest succeeds and a valid ad exists, no load is needed; when it
            // succeeds without a valid ad, the case is logged and loading continues.
            if (AdManager.getInstance().setAdRequest(adUnitId, adLoader.getStatBuilder())) {
                if (AdManager.getInstance().hasValidAd(adUnitId)) {
                    adLoader.getStatBuilder().addFail("load_has_ad").statistic(
                            SceneStatistics.FAIL);
                    return false;
                } else {
                    adLoader.getStatBuilder().addFail("has_ad_but_not_loaded")
                            .statistic(SceneStatistics.FAIL);
                }
            }

            // E.g. with a 30000 ms interval and a load started 10000 ms ago, 10000 < 30000 rejects
            // this call.
            if (System.currentTimeMillis() - lastLoadTimeMillis < loadIntervalMillis) {
                adLoader.getStatBuilder().addFail("time_interval").statistic(
                        SceneStatistics.FAIL);
                return false;
            } else if (!LoadRateChecker.isRateAllowed(loadRate)) {
                adLoader.getStatBuilder().addFail("load_rate").statistic(
                        SceneStatistics.FAIL);
                return false;
            } else {
                adLoader.removeEntrance(adUnitId);

                // The timestamp and loading flag change only when canLoad passes, so rejected
                // attempts do not push back the next allowed load.
                if (canLoad()) {
                    loading = true;
                    lastLoadTimeMillis = System.currentTimeMillis();
                    // If showAd returns false, this still returns true with loading set. The
                    // strategy request lets onAdReady retry the load.
                    waitingForStrategy = !adLoader.showAd(activity, DensityUtils.getScreenWidth() - 40);
                    if (waitingForStrategy) {
                        adLoader.load();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public final boolean canLoad() {
        int count = adLoader.getSourceShowCount();
        // E.g. with maxLoadCount 3 and a source show count of 3, loading stops and "load_ad_max"
        // is logged.
        boolean canLoad = count < maxLoadCount;

        if (!canLoad) {
            adLoader.getStatBuilder().addFail("load_ad_max").statistic(
                    SceneStatistics.FAIL);
        }

        return canLoad;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    /**
     * On the skip path the callback fails right away and the method returns; every other failure
     * reaches the shared failure handling at the end.
     */
    public boolean showAd(Activity activity, AdShowCallback callback) {
        boolean success = AdSceneController.shouldSkipAd();

        if (success) {
            callback.onLoadFailed();
            return false;
        } else if (isShowLimitReached()) {
            if (AdManager.getInstance().setAdRequest(adUnitId, adLoader.getStatBuilder())) {
                success = showFullScreen(activity, callback);
            } else {
                // Pending state is set before loadAd, because listener events may read it; if no
                // load starts it is rolled back.
                activityRef = new WeakReference<>(activity);
                pendingShow = true;
                pendingCallback = callback;

                success = loadAd(activity);
                if (success) {
                    if (showErrorToast) {
                        ToastUtil.show("视频正在加载，请稍候");
                    }
                } else {
                    activityRef.clear();
                    pendingShow = false;
                    pendingCallback = null;
                }
            }
        } else {
            // Each rejected attempt raises the stored counter. E.g. with showLimit 2, counts 0 and
            // 1 reject and become 1 and 2, and the third attempt passes.
            incrementShowCount();
            adLoader.getStatBuilder().addFail("show_interval").statistic(
                    SceneStatistics.FAIL);
        }

        if (!success && callback != null) {
            callback.onLoadFailed();
        }

        if (!success && showErrorToast) {
            ToastUtil.show("视频加载失败");
        }

        return success;
    }

    /**
     * Shows the unlock video and runs the task once the ad has come. Load and impression both
     * report success, so the task runs only for the first; without an ad it does not run.
     */
    public boolean requestUnlock(Activity activity, final DelayedRunnable task) {
        return showAd(activity, new AdShowCallback() {
            public boolean granted;

            @Override
            public void onLoadSuccess(int code) {
                if (!granted) {
                    granted = true;
                    task.execute();
                }
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * The activity and setAdRequest checks always run and log, so one call can log several
     * reasons; the interval and null-ad checks run only while the call has not yet failed.
     */
    public boolean showFullScreen(Activity activity, AdShowCallback callback) {
        if (AdSceneController.shouldSkipAd()) {
            callback.onLoadFailed();
            return false;
        }

        adLoader.getStatBuilder().statistic(SceneStatistics.SHOW_START);
        boolean success;

        if (!isShowLimitReached()) {
            incrementShowCount();
            adLoader.getStatBuilder().addFail("show_interval").statistic(
                    SceneStatistics.FAIL);
            success = false;
        } else {
            success = true;
        }

        if (activity == null) {
            success = false;
            adLoader.getStatBuilder().addFail("activity_null").statistic(
                    SceneStatistics.FAIL);
        }

        if (!AdManager.getInstance().setAdRequest(adUnitId, adLoader.getStatBuilder())) {
            success = false;
            adLoader.getStatBuilder().addFail("show_no_ad").statistic(
                    SceneStatistics.FAIL);
        }

        // E.g. with showIntervalSeconds 1 the gap is 1000 ms, so a show 400 ms after the last one
        // fails.
        if (success && System.currentTimeMillis() - adLoader.getShowTime() < showIntervalSeconds * 1000L) {
            success = false;
            adLoader.getStatBuilder().addFail("show_interval").statistic(
                    SceneStatistics.FAIL);
        }

        Object adObject = AdManager.getInstance().getAdObject(adUnitId);
        if (success && adObject == null) {
            success = false;
            adLoader.getStatBuilder().addFail("show_ad_null").statistic(
                    SceneStatistics.FAIL);
        }

        if (success) {
            // Stored so that load and impression events from this ad reach the callback.
            pendingCallback = callback;

            FullScreenAdLauncher.Builder builder = new FullScreenAdLauncher.Builder(activity,
                    Asa.class);
            builder.setPlacementId(adUnitId);
            builder.setFullScreenOption(fullScreenOption);
            builder.setLayoutId(com.zentetec.xy.R.layout.commercialize_ad_full_screen);
            // Height is the screen width minus 40 px, converted to dp, times 0.5625 (9/16); e.g.
            // 360 dp gives 202.
            builder.setHeight((int) (DensityUtils.pxToDp(AppContext.getContext(),
                    DensityUtils.getScreenWidth() - 40) * 0.5625));
            builder.setCancelable(true);
            builder.setListener(adLoader.getStatBuilder());
            success = builder.show(adObject);

            // The show statistic is logged whether or not builder.show succeeded.
            adLoader.getStatBuilder()
                    .addSdkName(AdManager.getInstance().getSdkName(adObject))
                    .addUnitId(AdManager.getInstance().getPlacementIdOf(adObject))
                    .statistic(SceneStatistics.SHOW);

            if (success) {
                // Resetting means the next show again needs showLimit rejected attempts first.
                resetShowCount();
            }
        }

        if (!success && callback != null) {
            callback.onLoadFailed();
        }

        return success;
    }

    public void reportLoadFailure(String entry) {
        reportFailure(entry);
    }

    public void reportFailure(String entry) {
        adLoader.getStatBuilder().addFail(entry).statistic(
                SceneStatistics.FAIL);
    }

    public final void resetShowCount() {
        // The counter is stored per scene prefix, so it survives this object and is shared by
        // instances with the same prefix.
        String key = "sp_s_c_" + cacheKey;
        PrefsHelper.getInstance().put(key, 0);
    }

    public final void incrementShowCount() {
        String key = "sp_s_c_" + cacheKey;
        PrefsHelper.getInstance().put(key, PrefsHelper.getInstance().get(key, 0) + 1);
    }

    // true once enough show attempts were skipped since the last shown ad
    public final boolean isShowLimitReached() {
        String key = "sp_s_c_" + cacheKey;
        return PrefsHelper.getInstance().get(key, 0) >= showLimit;
    }

    /**
     * Overwrites five fields from the strategy each time it is called; showIntervalSeconds is not
     * touched.
     */
    public final void applyConfig(AdStrategy.Config config) {
        maxLoadCount = config.getMaxLoadCount();
        loadRate = config.getLoadRate();
        fullScreenOption = config.getFullScreenOption();
        loadIntervalMillis = config.getLoadIntervalMillis();
        showLimit = config.getShowLimit();
    }

    public AdStrategy.Config getStrategy() {
        return adLoader.getStrategy();
    }

    public boolean isConfigMissing() {
        return adLoader.getStrategy() == null;
    }

    /**
     * Returns the strategy's load interval, or 15000 ms when no strategy is present.
     */
    public long getLoadTimeoutMillis() {
        AdStrategy.Config strategy = adLoader.getStrategy();
        if (strategy != null) {
            return strategy.getLoadIntervalMillis();
        }

        return 15 * 1000;
    }

    /**
     * Called by the lifecycle observer; unlike release, it leaves the pending flag and callback in
     * place.
     */
    public void destroy() {
        AdSceneController loader = this.adLoader;
        if (loader != null) {
            loader.release();
        }

        WeakReference<Activity> reference = activityRef;
        if (reference != null) {
            reference.clear();
        }
    }

    @Override
    public void release() {
        if (activityRef != null) {
            activityRef.clear();
        }

        pendingShow = false;
        pendingCallback = null;

        super.release();
    }
}
