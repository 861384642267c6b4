/*
 * Manages one ad scene: it fetches the scene's strategy, builds and launches ad requests, and
 * relays SDK callbacks to a registered AdListener. The constructor registers with ActionDispatcher
 * and StrategyManager, calls load(), and resets the daily counters when the stored last show time
 * is not today; release() undoes both registrations and removes every ad id collected in
 * loadedAdIds. Each request has its ad-source map trimmed by filterByLimits, using per-source
 * daily caps and minimum intervals, before a ListenerProxy is attached and AdManager loads it.
 * Counts and times are kept in PrefsHelper under keys prefixed with scenePrefix, and the
 * per-source maps are stored as Gson JSON.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zentetec.common.util.SceneStatistics;
import com.zentetec.common.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告场景的控制器，可以通过它来显示该场景的广告
 */

public class AdSceneController extends ComponentItem<Object> implements StrategyManager.StrategyListener {
    /**
     * Receiver of scene events; only onAdReady must be implemented, and the other callbacks
     * default to no-ops.
     */
    public abstract static class AdListener {
        /**
         * Called once a strategy is applied in load() or onStrategyLoaded; true means the current
         * unit id is non-empty, which showAd needs before it will request anything.
         */
        public abstract void onAdReady(boolean isAdReady);

        public void onAdLoad(String unitId) {
        }

        public void onAdShow(String unitId) {
        }

        public void onAdClick(String unitId) {
        }

        public void onAdError(String error) {
        }

        public void onAdSkipped(String unitId) {
        }

        public void onAdRenderSuccess(String unitId) {
        }

        public void onAdImpression(String unitId) {
        }
    }

    /**
     * Per-request bridge from SDK callbacks to the controller's AdListener, tagging each event
     * with the request id it was created for. The posting methods check listener twice, before
     * posting and again inside the Runnable, because release() may null the listener before the UI
     * task runs.
     */
    public class ListenerProxy extends SimpleAdCallback {
        public String adId;

        public ListenerProxy(String adId) {
            this.adId = adId;
        }

        @Override
        public void onRenderSuccess() {
            final String finalAdId = adId;
            if (AdSceneController.getListener(AdSceneController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (AdSceneController.getListener(AdSceneController.this) != null) {
                            AdSceneController.getListener(AdSceneController.this).onAdRenderSuccess(finalAdId);
                        }
                    }
                });
            }

        }

        @Override
        public void onAdSkipped() {
            super.onAdSkipped();
            if (AdSceneController.getListener(AdSceneController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (AdSceneController.getListener(AdSceneController.this) != null) {
                            AdSceneController.getListener(AdSceneController.this).onAdSkipped(adId);
                        }
                    }
                });
            }
        }

        /**
         * Dismissal is not forwarded to AdListener.
         */
        @Override
        public void onAdDismissed(AdWrapper parent) {
        }

        @Override
        public void onAdLoaded(AdWrapper unit) {
            final String finalAdId = adId;
            if (AdSceneController.getListener(AdSceneController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (AdSceneController.getListener(AdSceneController.this) != null) {
                            AdSceneController.getListener(AdSceneController.this).onAdLoad(finalAdId);
                        }
                    }
                });
            }

        }

        @Override
        public void onAdError(AdWrapper unit, String error) {
            // Unlike the other events, the error is delivered on the callback's own thread rather
            // than posted through ThreadPool.runUITask.
            if (AdSceneController.getListener(AdSceneController.this) != null) {
                AdSceneController.getListener(AdSceneController.this).onAdError(error);
            }
        }

        @Override
        public void onAdShow(AdWrapper unit) {
            final String finalAdId = adId;
            // Stores the request id so onPause, onResume, removeEntrance and release can reach
            // this ad through AdManager; each show event appends one entry.
            AdSceneController.getShownAdIds(AdSceneController.this).add(finalAdId);
            if (AdSceneController.getListener(AdSceneController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (AdSceneController.getListener(AdSceneController.this) != null) {
                            AdSceneController.getListener(AdSceneController.this).onAdShow(finalAdId);
                        }
                    }
                });
            }
            // The persisted time is what the constructor compares with today to decide whether the
            // counters start over.
            PrefsHelper.getInstance().put(AdSceneController.getShowTimeKey(AdSceneController.this), System.currentTimeMillis());
            // incrementShowCount bumps the in-memory count first, so the stored value is the new
            // total; e.g. showCount 2 becomes 3 and 3 is written.
            PrefsHelper.getInstance().put(AdSceneController.getShowCountKey(AdSceneController.this), AdSceneController.incrementShowCount(AdSceneController.this));
            // Attributes the show to a source name, the AdSources name for loaders and sdkName for
            // other wrappers, which feeds the per-source caps and intervals checked in
            // filterByLimits.
            AdSceneController.recordShowForScene(AdSceneController.this, unit instanceof AbstractAdLoader
                    ? AdSources.sourceName((AbstractAdLoader) unit) : unit.sdkName());
        }

        @Override
        public void onAdClick(AdWrapper unit) {
            final String finalAdId = adId;
            if (AdSceneController.getListener(AdSceneController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (AdSceneController.getListener(AdSceneController.this) != null) {
                            AdSceneController.getListener(AdSceneController.this).onAdClick(finalAdId);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdImpression(AdWrapper unit) {
            final String finalAdId = adId;
            if (AdSceneController.getListener(AdSceneController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (AdSceneController.getListener(AdSceneController.this) != null) {
                            AdSceneController.getListener(AdSceneController.this).onAdImpression(finalAdId);
                        }
                    }
                });
            }
        }
    }


    public static boolean isBlocked() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void setEnabled(boolean enabled) {
    }

    /**
     * True only when service 142 is registered, its rate config is enabled and the
     * NEED_SHOW_RATE_GUIDE preference is still true; an unset preference counts as true.
     */
    public static boolean isPaused() {
        FeatureConfigProvider.RateConfig gm = (FeatureConfigProvider.RateConfig) BroadcastRegistry.getInstance().getService(142, FeatureConfigProvider.class);
        return gm != null && gm.isEnabled() && PrefsHelper.getInstance().get("NEED_SHOW_RATE_GUIDE", true);
    }

    /**
     * Reads the reward switch from service 139; false when that service is not registered.
     */
    public static boolean isRewardAdEnabled() {
        FeatureConfigProvider.FeatureItem gm = (FeatureConfigProvider.FeatureItem) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
        if (gm != null) {
            return gm.isRewardEnabled();
        } else {
            return false;
        }
    }

    /**
     * Whether the short-video tab (the content feed) is switched on in config 139.
     */
    public static boolean isFunctionVisible() {
        FeatureConfigProvider.FeatureItem gm = (FeatureConfigProvider.FeatureItem) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
        return gm != null && gm.isKsTabOpen();
    }

    public static boolean isRateGuideDisabled() {
        return false;
    }

    /**
     * Returns true when isEnabled() or isPaused() holds; only on the false path does it mark
     * AdDisplayState as allowed, and both showAd paths stop without a request whenever it returns
     * true.
     */
    public static boolean shouldSkipAd() {
        if (isEnabled() || isPaused()) {
            return true;
        }
        AdDisplayState.getInstance().setAllowed(true);
        return false;
    }

    /**
     * Ad type used both to look up the strategy and to tag each request.
     */
    public int adType;
    /**
     * Passed with adType to SettingsCache, both for getStrategy and to build the key that
     * onStrategyLoaded matches.
     */
    public long timeMillis;
    public String scenePrefix;
    public AdStrategy.Config strategy;
    public AdManager.AdRequestBuilder adRequest;
    /**
     * Scene-wide show count for today, restored from showCountKey in the constructor or zeroed on
     * a new day.
     */
    public int showCount;
    /**
     * Per-source daily caps from the strategy; while null, filterByLimits skips cap filtering.
     */
    public Map<String, Integer> showLimits;
    /**
     * Per-source show counts, loaded lazily from the sourceShowCountKey JSON in filterByLimits and
     * rewritten by recordShow.
     */
    public Map<String, Integer> showCounts;

    /**
     * Per-source minimum gap between shows, in minutes, possibly fractional.
     */
    public Map<String, Float> intervalMinutes;
    /**
     * Per-source last show time in epoch millis, mirrored to the sourceShowTimeKey JSON.
     */
    public Map<String, Long> lastShowTimes;

    /**
     * Request ids of ads that reached onAdShow.
     */
    public List<String> loadedAdIds;
    /**
     * Request ids of every launched request; cleared by release().
     */
    public List<String> loadingAdSlots;
    public AdListener listener;
    public String unitId;
    /**
     * These hold suffixes until the constructor prepends scenePrefix, giving each scene its own
     * preference keys, e.g. prefix "home" turns this into "home_show_ad_time".
     */
    public String showTimeKey = "_show_ad_time";
    public String showCountKey = "_show_ad_count";
    public String sourceShowCountKey = "_source_show_ad_count";
    public String sourceShowTimeKey = "_source_show_ad_time";

    /**
     * Makes load() return early while a strategy is still pending; cleared once a strategy is
     * applied.
     */
    public boolean loading;
    public SceneStatistics.AdStatisticBuilder statBuilder;
    /**
     * Express ad size used by the Activity overload of showAd; zero until showAd(Activity, int,
     * int) sets it.
     */
    public int adWidth;
    public int adHeight;

    public AdSceneController(int adType, long timeMillis, String serviceAdScene, String adScene, String source) {
        // The scene prefix is the plain concatenation of both names, e.g. "main_" and "splash"
        // give "main_splash".
        this(adType, timeMillis, serviceAdScene + adScene, serviceAdScene, adScene, source);
    }

    public AdSceneController(int adType, long timeMillis, String scenePrefix, String serviceAdScene, String adScene, String source) {
        super(AppContext.getContext());
        loadedAdIds = new ArrayList<>();
        loadingAdSlots = new ArrayList<>();
        this.adType = adType;
        this.timeMillis = timeMillis;
        this.scenePrefix = scenePrefix;
        showTimeKey = scenePrefix + showTimeKey;
        showCountKey = scenePrefix + showCountKey;
        sourceShowCountKey = scenePrefix + sourceShowCountKey;
        sourceShowTimeKey = scenePrefix + sourceShowTimeKey;
        // statBuilder carries the source and scene names and is the base handed to
        // AdStatisticBuilder.newInstance for every request and report.
        statBuilder = SceneStatistics.AdStatisticBuilder.newInstance(source, serviceAdScene, null, adScene);
        statBuilder.setSpShowCount(showCountKey);
        statBuilder.serviceAdScene = serviceAdScene;
        // Both registrations stay in place until release() removes them.
        ActionDispatcher.getInstance().register(this);
        StrategyManager.getInstance().register(this);
        // listener is still null at this point, so this call cannot fire onAdReady even when a
        // strategy is ready.
        load();
        long lastShowTime = PrefsHelper.getInstance().get(showTimeKey, 0L);
        // A missing time defaults to 0, which is never today, so the first run also takes the
        // reset path and clears the stored JSON maps to "{}".
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), lastShowTime)) {
            showCount = 0;
            PrefsHelper.getInstance().put(showCountKey, 0);
            PrefsHelper.getInstance().put(sourceShowCountKey, "{}");
            PrefsHelper.getInstance().put(sourceShowTimeKey, "{}");
            if (showCounts != null) {
                showCounts.clear();
            }
            if (lastShowTimes != null) {
                lastShowTimes.clear();
            }
        } else {
            // Same day: continue from the stored total.
            showCount = PrefsHelper.getInstance().get(showCountKey, 0);
        }
    }

    public void addEntrance(String entrance) {
        statBuilder.addEntrance(entrance);
    }

    /**
     * Hands out the live list itself, so ListenerProxy's add changes the controller's own list.
     */
    public static List<String> getShownAdIds(AdSceneController controller) {
        return controller.loadedAdIds;
    }

    public static int incrementShowCount(AdSceneController controller) {
        controller.showCount++;
        return controller.showCount;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public SceneStatistics.AdStatisticBuilder getStatBuilder() {
        return SceneStatistics.AdStatisticBuilder.newInstance(statBuilder);
    }

    public AdStrategy.Config getStrategy() {
        return strategy;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Reads the stored time instead of a field, so it reflects shows recorded by any instance
     * using the same prefix.
     */
    public long getShowTime() {
        return PrefsHelper.getInstance().get(showTimeKey, 0L);
    }

    public int getSourceShowCount() {
        return showCount;
    }

    public static AdListener getListener(AdSceneController controller) {
        return controller.listener;
    }

    public static String getShowTimeKey(AdSceneController controller) {
        return controller.showTimeKey;
    }

    public static String getShowCountKey(AdSceneController controller) {
        return controller.showCountKey;
    }

    /**
     * Fetches the strategy synchronously from SettingsCache. If one is available, it applies the
     * unit id, limits and intervals, clears loading and notifies the listener; if it is null,
     * loading stays true, further calls return early, and onStrategyLoaded completes the work when
     * the matching event arrives.
     */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        strategy = SettingsCache.getInstance().getStrategy(adType, timeMillis);
        if (strategy != null) {
            unitId = strategy.getUnitId();
            strategy.init();
            showLimits = strategy.getShowLimits();
            intervalMinutes = strategy.getIntervalMinutes();
            loading = false;
            if (listener != null) {
                // A strategy whose unit id is "" or null reports false.
                listener.onAdReady(!TextUtils.isEmpty(unitId));
            }
        }
    }

    /**
     * The EventBus annotation requests main-thread delivery; events whose key differs from this
     * scene's adType/timeMillis key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStrategyLoaded(StrategyLoadedEvent event) {
        if (TextUtils.equals(event.getKey(), SettingsCache.getInstance().getStrategyKey(adType, timeMillis))) {
            strategy = event.getStrategy();
            if (strategy != null) {
                unitId = strategy.getUnitId();
                strategy.init();
                showLimits = strategy.getShowLimits();
                intervalMinutes = strategy.getIntervalMinutes();
            }
            // loading is cleared even when the event carries a null strategy, so a later load()
            // can try again; in that case unitId keeps its previous value.
            loading = false;
            if (listener != null) {
                listener.onAdReady(!TextUtils.isEmpty(unitId));
            }
        }
    }

    /**
     * Sends a request and a response statistic back to back for one sdk/unit pair, each on a
     * builder based on the scene's statBuilder.
     */
    public void reportSdkUnit(String sdkName, String unitId) {
        SceneStatistics.AdStatisticBuilder builder = SceneStatistics.AdStatisticBuilder.newInstance(statBuilder)
                .addSdkName(sdkName).addUnitId(unitId);
        builder.statistic(SceneStatistics.SDK_REQUEST);
        builder.statistic(SceneStatistics.SDK_RESPONSE);
    }

    /**
     * Removes every shown ad from AdManager and nulls listener, so ListenerProxy tasks still
     * queued on the UI thread find no listener and drop their events.
     */
    @Override
    public void release() {
        super.release();
        ActionDispatcher.getInstance().unregister(this);
        StrategyManager.getInstance().unregister(this);
        for (String adId : loadedAdIds) {
            AdManager.getInstance().removeAd(adId, false);
        }
        listener = null;
        loadingAdSlots.clear();
    }

    public String getScenePrefix() {
        return scenePrefix;
    }

    /**
     * Drops one ad from the shown list and from AdManager; the argument is compared with the
     * request ids stored by onAdShow.
     */
    public void removeEntrance(String unitId) {
        loadedAdIds.remove(unitId);
        AdManager.getInstance().removeAd(unitId, false);
    }

    @Override
    public int getAdType() {
        return adType;
    }

    /**
     * Strategy updates re-run load(), which does nothing while an earlier fetch is still pending.
     */
    @Override
    public void onStrategyChanged() {
        load();
    }

    public boolean showAd(Context context, int waitTime) {
        long showTime = System.currentTimeMillis();
        // The current time in millis, as a string, becomes the request time.
        return showAdInternal(context, waitTime, unitId, String.valueOf(showTime));
    }

    /**
     * Returns false without a request when there is no unit id or shouldSkipAd() is true;
     * otherwise it launches a request and returns true at once, before any ad has loaded.
     */
    public final boolean showAdInternal(Context context, int waitTime, String unitId, String showTime) {
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (shouldSkipAd()) {
            return false;
        }
        // Each call replaces adRequest, whereas the Activity overload returns early while the
        // previous request is still loading.
        adRequest = AdManager.getInstance().newRequest();
        adRequest.setAdType(adType);
        adRequest.setUnitId(unitId);
        adRequest.setScene(scenePrefix);
        adRequest.setStatisticBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statBuilder));
        adRequest.setRequestTime(showTime);
        adRequest.setContext(context);
        int maxTime = 5;
        int enableRequestTime = 30;
        adRequest.setWaitTime(context, waitTime, 0, maxTime);
        adRequest.setEnableRequestTime(context, enableRequestTime);
        adRequest.prepare(context);
        // Runs after prepare and before setLoadParams and loadAd, so it edits the prepared
        // request's slot map before loading starts.
        filterByLimits(adRequest.getAdSlot());
        adRequest.setLoadParams(context, waitTime, 0);
        final String adId = adRequest.getRequestId();
        loadingAdSlots.add(adId);
        // The proxy is keyed by the request id, so every AdListener event names the request it
        // came from.
        adRequest.setAdCallback(new ListenerProxy(adId));
        // The request's SDK name is counted in both per-source maps already at request time,
        // before loadAd.
        recordShow(adRequest.getSdkName());
        AdManager.getInstance().loadAd(context, adRequest);
        statBuilder.statistic(SceneStatistics.SCENE_REQUEST);
        return true;
    }


    /**
     * Adds one to the source's count and stamps it with the current time, then rewrites both JSON
     * maps in preferences; e.g. {"a":2} becomes {"a":3}. Null or empty source names are ignored.
     */
    public final void recordShow(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (showCounts == null) {
            showCounts = new HashMap<>();
        }
        Integer showCount = showCounts.get(source);
        if (showCount == null) {
            showCount = 0;
        }
        showCounts.put(source, showCount + 1);
        PrefsHelper.getInstance().put(sourceShowCountKey, new Gson().toJson(showCounts));

        if (lastShowTimes == null) {
            lastShowTimes = new HashMap<>();
        }
        lastShowTimes.put(source, System.currentTimeMillis());
        PrefsHelper.getInstance().put(sourceShowTimeKey, new Gson().toJson(lastShowTimes));
    }

    public static void recordShowForScene(AdSceneController adSceneController, String source) {
        adSceneController.recordShow(source);
    }


    /**
     * Same flow as showAdInternal, plus attaching the activity, view offsets and express size; it
     * returns true without a new request while the previous request is still loading, and it sets
     * no explicit request time.
     */
    public boolean showAd(Activity context, int waitTime) {
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (shouldSkipAd()) {
            return false;
        }
        if (adRequest != null && adRequest.isLoading()) {
            return true;
        }
        adRequest = AdManager.getInstance().newRequest();
        adRequest.setAdType(adType);
        adRequest.setUnitId(unitId);
        adRequest.setScene(scenePrefix);
        adRequest.setStatisticBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statBuilder));
        adRequest.setContext(context);
        adRequest.attachActivity(context);
        adRequest.setViewOffsets(context, 0, 0, 0);
        // adWidth and adHeight stay 0 unless the width/height overload set them first.
        adRequest.setExpressSize(context, adWidth, adHeight, 0);
        int maxTime = 5;
        int enableRequestTime = 30;
        adRequest.setWaitTime(context, waitTime, 0, maxTime);
        adRequest.setEnableRequestTime(context, enableRequestTime);
        adRequest.prepare(context);
        filterByLimits(adRequest.getAdSlot());
        adRequest.setLoadParams(context, waitTime, 0);
        final String adId = adRequest.getRequestId();
        loadingAdSlots.add(adId);
        adRequest.setAdCallback(new ListenerProxy(adId));
        recordShow(adRequest.getSdkName());
        AdManager.getInstance().loadAd(context, adRequest);
        statBuilder.statistic(SceneStatistics.SCENE_REQUEST);
        return true;
    }

    /**
     * Shows the scene's ad on a page, in an area of the given width and height (dp).
     */
    public boolean showAd(Activity context, int width, int height) {
        adWidth = width;
        adHeight = height;
        return showAd(context, 0);
    }

    /**
     * Pauses each shown ad through its AdManager ad object; onResume resumes the same set.
     */
    public void onPause() {
        for (String adId : loadedAdIds) {
            com.ui.ads.AdManager.pauseAd(AdManager.getInstance().getAdObject(adId));
        }
    }

    public void onResume() {
        for (String adId : loadedAdIds) {
            com.ui.ads.AdManager.resumeAd(AdManager.getInstance().getAdObject(adId));
        }
    }

    /**
     * Removes from the given source map each source that has reached its daily cap or was shown
     * more recently than its interval allows. Each per-source map is read from its JSON preference
     * only while it is still null.
     */
    public void filterByLimits(Map<String, AbstractAdLoader> sdkIdList) {
        // 去掉当天展示次数已达上限的广告源
        if (showLimits != null) {
            if (showCounts == null) {
                showCounts = new HashMap<>();
                String showCountString = PrefsHelper.getInstance().get(sourceShowCountKey, "{}");
                // Gson parses JSON numbers in an untyped HashMap as Double, hence the casts and
                // conversions; an entry that fails is logged and skipped.
                Map map = new Gson().fromJson(showCountString, HashMap.class);
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String sdkName = iterator.next();
                    try {
                        Double doubleCount = (Double) map.get(sdkName);
                        int showCount = doubleCount.intValue();
                        showCounts.put(sdkName, showCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            for (String sdkName : showLimits.keySet()) {
                // Example: limit 3 with count 3 removes the source; a source with no recorded
                // count is kept.
                if (showCounts.containsKey(sdkName) &&
                        showCounts.get(sdkName) >= showLimits.get(sdkName)) {
                    sdkIdList.remove(sdkName);
                }
            }
        }
        // 去掉距上次展示未超过间隔（分钟）的广告源
        if (intervalMinutes != null) {
            if (lastShowTimes == null) {
                lastShowTimes = new HashMap<>();
                String showTimeString = PrefsHelper.getInstance().get(sourceShowTimeKey, "{}");
                Map map = new Gson().fromJson(showTimeString, HashMap.class);
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String sdkName = iterator.next();
                    try {
                        Double doubleTime = (Double) map.get(sdkName);
                        long showTime = doubleTime.longValue();
                        lastShowTimes.put(sdkName, showTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            long currentTime = System.currentTimeMillis();
            for (String sdkName : intervalMinutes.keySet()) {
                Long lastTime = lastShowTimes.get(sdkName);
                if (lastTime != null) {
                    // Sources never shown, or absent from this request's map, are left alone.
                    if (sdkIdList.containsKey(sdkName) && intervalMinutes.containsKey(sdkName)) {
                        // Minutes become millis as a float: 1.5 gives 90000, so a source shown
                        // 60000 ms ago is removed and reported as filtered with error
                        // request_interval.
                        if (currentTime - lastTime < intervalMinutes.get(sdkName) * 60000.0F) {
                            sdkIdList.remove(sdkName);
                            SceneStatistics.AdStatisticBuilder.newInstance(statBuilder)
                                    .addSdkName(sdkName).addError("request_interval")
                                    .statistic(SceneStatistics.SDK_FILTERED);
                        }
                    }
                }
            }
        }
    }
}
