/*
 * Holds loaded ads under the id of the request that brought them and runs each request through the
 * adapters of its slot. A request is prepared, which fills its slot from AdSources and builds its
 * id from scene, unit and a request time or sequence number, then registered. loadNext hands the
 * next adapter a RequestListener, which either stores the ad and ends the chain or destroys the
 * adapter and starts the next one; the callback hears an error only once no adapter is left. Both
 * maps and requestSeq are shared state, read and written only under the manager's monitor, while a
 * request's own fields are changed without it.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zentetec.common.util.SceneStatistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads held by the app, by the id of the request (or unit) they were loaded for, and the
 * requests that load them. A request tries the loaders of its slot one after the other until one
 * brings an ad.
 */
public class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ads by request id; an entry leaves on close, through removeAd or clearAdCache, or when
     * getAdObject finds it no longer valid.
     */
    public final Map<String, AbstractAdLoader> ads = new HashMap<>();
    /**
     * Requests by id, put by loadAd and dropped only by clearAdCache.
     */
    public final Map<String, AdRequestBuilder> requests = new HashMap<>();
    /**
     * Bumped each time prepare builds an id, so ids of requests without a request time differ.
     */
    public int requestSeq;

    public synchronized Object getAdObject(String id) {
        AbstractAdLoader loader = id == null ? null : ads.get(id);
        if (loader == null) {
            return null;
        }
        // An expired ad is purged and destroyed on lookup, so callers get null, not a stale ad;
        // hasValidAd and isAdExpired only look.
        if (!loader.isValid()) {
            ads.remove(id);
            loader.destroy();
            return null;
        }
        return loader;
    }

    public synchronized void putAd(String id, Object adObject) {
        // Empty ids and objects that are not loaders are dropped without notice; a second put
        // under the same id replaces the first entry.
        if (!TextUtils.isEmpty(id) && adObject instanceof AbstractAdLoader) {
            ads.put(id, (AbstractAdLoader) adObject);
        }
    }

    public synchronized void removeAd(String id, boolean destroy) {
        AbstractAdLoader loader = id == null ? null : ads.remove(id);
        // With destroy false the loader leaves the map but stays alive for the caller.
        if (loader != null && destroy) {
            loader.destroy();
        }
    }

    /**
     * Forgets everything of the id: its ad and its request.
     */
    public synchronized void clearAdCache(String id, boolean destroy) {
        removeAd(id, destroy);
        requests.remove(id);
    }

    public synchronized boolean hasValidAd(String id) {
        AbstractAdLoader loader = id == null ? null : ads.get(id);
        return loader != null && loader.isValid();
    }

    public synchronized boolean isAdExpired(String id) {
        AbstractAdLoader loader = id == null ? null : ads.get(id);
        // False also for an unknown id, so false does not mean a fresh ad is held.
        return loader != null && !loader.isValid();
    }

    /**
     * Loaded and not shown yet.
     */
    public synchronized boolean isAdReady(String id) {
        AbstractAdLoader loader = id == null ? null : ads.get(id);
        return loader != null && loader.getState() == 3 && loader.isValid();
    }

    public synchronized boolean isAdPlayed(String id) {
        AbstractAdLoader loader = id == null ? null : ads.get(id);
        return loader != null && loader.hasBeenShown();
    }

    public boolean isValidAd(Object adObject) {
        return adObject instanceof AbstractAdLoader && ((AbstractAdLoader) adObject).isValid();
    }

    /**
     * When an ad is held for the id, it reports from now on to the given statistics; true then.
     */
    public synchronized boolean setAdRequest(String id, SceneStatistics.AdStatisticBuilder builder) {
        AbstractAdLoader loader = id == null ? null : ads.get(id);
        if (loader == null) {
            return false;
        }
        if (builder != null) {
            loader.setStatisticBuilder(builder);
        }
        return true;
    }

    /**
     * True when a valid ad is held for the id, ready to be shown with the given statistics.
     */
    public synchronized boolean tryPrepareAd(String id, SceneStatistics.AdStatisticBuilder builder) {
        // Both calls run under the same reentrant monitor, so the ad cannot be removed between the
        // validity check and attaching the statistics.
        return hasValidAd(id) && setAdRequest(id, builder);
    }

    public String getSdkName(Object adObject) {
        return adObject instanceof AdWrapper ? ((AdWrapper) adObject).sdkName() : "";
    }

    public String getPlacementIdOf(Object adObject) {
        return adObject instanceof AdWrapper ? ((AdWrapper) adObject).getPlacementId() : "";
    }

    public static int getAdTypeCode(Object adObject) {
        // 0 for anything that is not a loader.
        return adObject instanceof AbstractAdLoader ? ((AbstractAdLoader) adObject).getAdType() : 0;
    }

    /**
     * One log line of a request: "count|command|extra|scene", empty parts left out.
     */
    public static String formatAdLog(int count, String command, String extra, String sceneName) {
        // Example: formatAdLog(2, "show", null, "home") gives "2|show|home"; the count is always
        // written, so with every other part empty the result is just "2".
        StringBuilder builder = new StringBuilder(String.valueOf(count));
        for (String part : new String[]{command, extra, sceneName}) {
            if (!TextUtils.isEmpty(part)) {
                builder.append('|').append(part);
            }
        }
        return builder.toString();
    }

    public AdRequestBuilder newRequest() {
        return new AdRequestBuilder();
    }

    /**
     * Starts the request and returns its id, under which its ad will be held.
     */
    public String startRequest(Context context, AdRequestBuilder request) {
        // The id must exist before loading so it can be returned; loadAd's own check then finds it
        // set and does not prepare twice.
        if (request.getRequestId() == null) {
            request.prepare(context);
        }
        loadAd(context, request);
        return request.getRequestId();
    }

    public void loadAd(Context context, AdRequestBuilder request) {
        if (request.getRequestId() == null) {
            request.prepare(context);
        }
        synchronized (this) {
            // Registered before any adapter runs, so clearAdCache can find the request while it
            // loads.
            requests.put(request.getRequestId(), request);
        }
        request.loading = true;
        // Start time that isLoading compares against enableRequestSeconds.
        request.requestStart = System.currentTimeMillis();
        // A copy of the slot in its insertion order, consumed by loadNext, so the slot itself
        // keeps every adapter.
        request.pending = new ArrayList<>(request.getAdSlot().values());
        if (request.statisticBuilder != null) {
            // One request event for the whole waterfall, not one per adapter.
            request.statisticBuilder.addUnitId(request.unitId).statistic(SceneStatistics.SDK_REQUEST);
        }
        // This text reaches the callback only when the slot is empty; otherwise the last adapter's
        // error replaces it.
        loadNext(request, "no ad source");
    }

    public void loadNext(final AdRequestBuilder request, String lastError) {
        // Chain exhausted: the callback gets one error with a null loader.
        if (request.pending.isEmpty()) {
            request.loading = false;
            if (request.callback != null) {
                request.callback.onAdError(null, lastError);
            }
            return;
        }
        // Taking the head keeps the order AdSources gave the slot.
        final AbstractAdLoader loader = request.pending.remove(0);
        loader.setSceneName(request.sceneName != null ? request.sceneName : request.scene);
        // The key is scene_unit, the same for every adapter of the request, unlike the request id.
        loader.setCacheKey(request.getKey());
        if (request.statisticBuilder != null) {
            // Each adapter gets its own builder made from the request's, rather than the request's
            // builder itself.
            loader.setStatisticBuilder(SceneStatistics.AdStatisticBuilder.newInstance(request.statisticBuilder));
        }
        if (request.waitSeconds > 0) {
            // 1000L keeps the product in long; a wait of 0 or less leaves the adapter's timeout
            // untouched.
            loader.setTimeoutMillis(request.waitSeconds * 1000L);
        }
        // A fresh listener per adapter; its onAdError is what moves the chain to the next adapter.
        loader.setAdListener(new RequestListener(request));
        // Every adapter is asked for the same unit id.
        loader.load(request.unitId);
    }

    /**
     * Hands the events of the loader that is trying to the request's callback and extra listener.
     */
    public class RequestListener implements AdListener {
        public final AdRequestBuilder request;

        public RequestListener(AdRequestBuilder request) {
            this.request = request;
        }

        @Override
        public void onAdRequest(AbstractAdLoader loader) {
            if (request.extra != null) {
                request.extra.onAdRequest(loader);
            }
        }

        /**
         * The ad is held under the request id from now on; onAdShow tells the scene it can be shown.
         */
        @Override
        public void onAdLoaded(AbstractAdLoader loader) {
            // Clearing pending ends the chain, so no further adapter is tried for this request.
            request.loading = false;
            request.pending.clear();
            // Stored before the callbacks run, so they can already fetch it with
            // getAdObject(requestId).
            putAd(request.getRequestId(), loader);
            if (request.extra != null) {
                request.extra.onAdLoaded(loader);
            }
            if (request.callback != null) {
                request.callback.onAdLoaded(loader);
                request.callback.onAdShow(loader);
            }
        }

        @Override
        public void onAdError(AbstractAdLoader loader, String error) {
            if (request.extra != null) {
                request.extra.onAdError(loader, error);
            }
            // The failed adapter is destroyed before the next one loads; the callback hears this
            // error only if no adapter is left.
            loader.destroy();
            loadNext(request, error);
        }

        @Override
        public void onAdImpression(AbstractAdLoader loader) {
            if (request.extra != null) {
                request.extra.onAdImpression(loader);
            }
            if (request.callback != null) {
                request.callback.onAdImpression(loader);
            }
        }

        @Override
        public void onAdClicked(AbstractAdLoader loader) {
            if (request.extra != null) {
                request.extra.onAdClicked(loader);
            }
            if (request.callback != null) {
                request.callback.onAdClick(loader);
            }
        }

        @Override
        public void onAdClose(AbstractAdLoader loader) {
            if (request.extra != null) {
                request.extra.onAdClose(loader);
            }
            if (request.callback != null) {
                request.callback.onAdDismissed(loader);
            }
            // After the callbacks, so they can still look the ad up; once closed the ad is
            // destroyed and gone from the map.
            removeAd(request.getRequestId(), true);
        }

        @Override
        public void onVideoComplete() {
            // This event, onAdRequest, and the events from onAdDislikeSelect on reach only the
            // extra listener.
            if (request.extra != null) {
                request.extra.onVideoComplete();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (request.extra != null) {
                request.extra.onSkippedVideo();
            }
            if (request.callback != null) {
                request.callback.onAdSkipped();
            }
        }

        @Override
        public void onRenderSuccess() {
            if (request.extra != null) {
                request.extra.onRenderSuccess();
            }
            if (request.callback != null) {
                request.callback.onRenderSuccess();
            }
        }

        @Override
        public void onAdDislikeSelect() {
            if (request.extra != null) {
                request.extra.onAdDislikeSelect();
            }
        }

        @Override
        public void onDownloadStart() {
            if (request.extra != null) {
                request.extra.onDownloadStart();
            }
        }

        @Override
        public void onAdDownloadFinished() {
            if (request.extra != null) {
                request.extra.onAdDownloadFinished();
            }
        }

        @Override
        public void onAdInstall() {
            if (request.extra != null) {
                request.extra.onAdInstall();
            }
        }

        @Override
        public void onAdActive() {
            if (request.extra != null) {
                request.extra.onAdActive();
            }
        }

        @Override
        public void onAdTryPlay() {
            if (request.extra != null) {
                request.extra.onAdTryPlay();
            }
        }
    }

    /**
     * One ad request: what to load (type, unit, the loaders of its slot by sdk name), for which
     * scene, how long to wait, and where the ad goes (sizes and offsets in dp).
     */
    public class AdRequestBuilder {
        public Context context;
        public Context applicationContext;
        /**
         * Weak, so a request still held in the map does not keep the activity alive.
         */
        public WeakReference<Activity> activityRef;
        public int adType;
        public String unitId;
        public String scene;
        public String sceneId;
        public String sceneName;
        public String requestTime;
        public SceneStatistics.AdStatisticBuilder statisticBuilder;
        public AdListener extra;
        public SimpleAdCallback callback;
        /**
         * Only decides isSingleLoad and the mode label; loadAd walks the slot the same way for any
         * count.
         */
        public int count = 1;
        public boolean refreshEnabled;
        public int width;
        public int height;
        public int marginDp;
        /**
         * Left, top and right, in that order.
         */
        public int[] offsets = new int[3];
        public int waitSeconds;
        public int minWaitSeconds;
        public int maxWaitSeconds;
        /**
         * 0 turns off the expiry of the loading flag in isLoading.
         */
        public int enableRequestSeconds;
        public String requestId;
        public boolean loading;
        public long requestStart;
        /**
         * Insertion-ordered, so the waterfall order of AdSources survives; filled by loadConfig.
         */
        public final Map<String, AbstractAdLoader> adSlot = new LinkedHashMap<>();
        public List<AbstractAdLoader> pending = new ArrayList<>();

        public void setContext(Context context) {
            this.context = context;
        }

        public void setApplicationContext(Context context) {
            applicationContext = context == null ? null : context.getApplicationContext();
        }

        public void attachActivity(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setStatisticBuilder(SceneStatistics.AdStatisticBuilder builder) {
            statisticBuilder = builder;
        }

        public void setRequestTime(String requestTime) {
            this.requestTime = requestTime;
        }

        public void setExtra(AdListener listener) {
            extra = listener;
        }

        public void setAdCallback(SimpleAdCallback callback) {
            this.callback = callback;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setRefreshEnabled(boolean enabled) {
            refreshEnabled = enabled;
        }

        public void setBannerSize(Context context, int width, int height) {
            // The context is not used; sizes are stored as given.
            this.width = width;
            this.height = height;
        }

        public void setExpressSize(Context context, int width, int height, int marginDp) {
            this.width = width;
            this.height = height;
            this.marginDp = marginDp;
        }

        public void setDimensions(Context context, int left, int top, int right) {
            setViewOffsets(context, left, top, right);
        }

        public void setViewOffsets(Context context, int left, int top, int right) {
            offsets = new int[]{left, top, right};
        }

        public void setWaitTime(Context context, int waitSeconds, int minSeconds, int maxSeconds) {
            this.waitSeconds = waitSeconds;
            minWaitSeconds = minSeconds;
            maxWaitSeconds = maxSeconds;
        }

        /**
         * A request still loading after these seconds no longer counts as loading.
         */
        public void setEnableRequestTime(Context context, int seconds) {
            enableRequestSeconds = seconds;
        }

        /**
         * The wait is kept between the minimum and maximum set with setWaitTime.
         */
        public void setLoadParams(Context context, int waitSeconds, int minSeconds) {
            // With setWaitTime(ctx, 0, 3, 10): setLoadParams(ctx, 15, 5) gives max(15, max(5, 3))
            // = 15, capped to 10; setLoadParams(ctx, 1, 2) gives 3. A maximum of 0 means no cap.
            int wait = Math.max(waitSeconds, Math.max(minSeconds, minWaitSeconds));
            this.waitSeconds = maxWaitSeconds > 0 ? Math.min(wait, maxWaitSeconds) : wait;
        }

        /**
         * Fills the slot with the adapters of the request's ad type (AdSources).
         */
        public void loadConfig(Context context) {
            if (applicationContext == null && context != null) {
                applicationContext = context.getApplicationContext();
            }
            // The attached activity wins, an Activity context is the fallback; with neither,
            // activity-only adapters are left out.
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null && context instanceof Activity) {
                activity = (Activity) context;
            }
            // The request's own context is preferred over the application one; fill does nothing
            // once the slot holds adapters, so repeated calls keep the first set.
            AdSources.fill(adSlot, this.context != null ? this.context : applicationContext, activity, adType);
        }

        /**
         * Gives the request its id; after this the ad it brings is held under that id.
         */
        public void prepare(Context context) {
            loadConfig(context);
            // The id is built once; later calls only run loadConfig again.
            if (requestId == null) {
                // The builder is an inner class, so this locks the owning manager, the same
                // monitor that guards its maps.
                synchronized (AdManager.this) {
                    requestSeq++;
                    // Example: scene "home", unit "42", no request time and requestSeq rising to 5
                    // give "home_42_5"; two requests with the same scene, unit and request time
                    // get the same id and share map entries.
                    requestId = getKey() + "_" + (requestTime != null ? requestTime : String.valueOf(requestSeq));
                }
            }
        }

        public String getRequestId() {
            return requestId;
        }

        public String getKey() {
            // Null parts become empty: scene null and unit "9" give "_9".
            return (scene != null ? scene : "") + "_" + (unitId != null ? unitId : "");
        }

        public String getSdkName() {
            // The first adapter of the slot, not necessarily the one whose ad loaded.
            return adSlot.isEmpty() ? "" : adSlot.keySet().iterator().next();
        }

        public boolean isLoading() {
            if (loading && enableRequestSeconds > 0
                    && System.currentTimeMillis() - requestStart > enableRequestSeconds * 1000L) {
                // Example: with 8 seconds and 9000 ms since loadAd, 9000 > 8000, so the flag is
                // cleared and stays false until the next loadAd, even if the adapter delivers
                // later.
                loading = false;
            }
            return loading;
        }

        public Map<String, AbstractAdLoader> getAdSlot() {
            return adSlot;
        }

        public boolean isSingleLoad() {
            // Counts of 0 or below also count as single.
            return count <= 1;
        }

        public String getRequestMode() {
            return isSingleLoad() ? "single" : "waterfall";
        }
    }
}
