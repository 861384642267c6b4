package com.pelmero.relaxed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zentetec.common.util.SceneStatistics;
import com.zentetec.common.utils.thread.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdCountdownLoader extends CountDownTimer implements AdProvider.ConfigListener {

    /**
     * 上次获取广告配置的时间
     */
    public static long lastFetchMillis;
    /**
     * 待加载的广告队列
     */
    public Iterator<AdQueueManager.AdQueueItem> pendingAds;
    public static final String lastFetchKey = StringDecoder.decode("");
    public static final String showCountKey = StringDecoder.decode("");
    /**
     * 广告加载的依赖组件
     */
    public Activity activity;
    public ViewGroup container;

    /**
     * 场景标识
     */
    public String sceneId;

    public Map<String, Integer> showLimits;
    public String currentSource;
    public Map<String, Integer> showCounts;
    public SceneStatistics.AdStatisticBuilder statBuilder;
    public HashMap<String, AdProvider> adProviders = new HashMap<>();
    public AdStateListener listener;
    public Map<String, Integer> adNameShowCounts;
    public String[] adUnitIds;
    public StringBuilder logBuilder = new StringBuilder();
    public boolean cancelled;

    public Map<String, Integer> clickCounts;
    public static final String showCountJsonKey = StringDecoder.decode("");
    public static final String clickCountJsonKey = StringDecoder.decode("");
    public Map<String, String> clickLimitRules;
    public boolean notified = false;

    /**
     * 广告配置缓存
     */
    public static AdItem.AdItemSource cachedAdConfig;
    public boolean started = false;
    /**
     * 广告开关
     */
    public boolean adEnabled = true;
    public int priorityBase;
    public String sceneKey;
    public String sceneName;
    public long sceneToken;
    public static final String adNameShowCountKey = StringDecoder.decode("");
    public static final String adNameClickCountKey = StringDecoder.decode("");
    public Map<String, Integer> adNameClickCounts;

    public AdCountdownLoader(Activity context, long sceneToken, long countdownMs,
                             long startDelay, int sceneId, ViewGroup adContainer, AdStateListener listener,
                             String sceneName, String entryId, String... adUnitIds) {
        super(countdownMs, 1000L);
        this.sceneToken = sceneToken;
        this.sceneId = String.valueOf(sceneId);
        this.activity = context;
        this.container = adContainer;
        this.listener = listener;
        this.adUnitIds = adUnitIds;
        statBuilder = new SceneStatistics.AdStatisticBuilder();
        statBuilder.addAdScene(StringDecoder.decode(""));
        statBuilder.addEntrance(entryId);
        statBuilder.setSpShowCount(StringDecoder.decode(""));
        statBuilder.serviceAdScene = StringDecoder.decode("");
        statBuilder.serviceFunEntry = StringDecoder.decode("");
        this.sceneName = sceneName;
        this.start();
        if (this.container == null) {
            this.listener.onAdFailed();
            return;
        }
        priorityBase = AppInfo.getInstance().getConfig().getPriority();
        // 配置缓存一小时内有效
        if (null != cachedAdConfig && System.currentTimeMillis() - lastFetchMillis < 3600000L) {
            applyConfig(cachedAdConfig, countdownMs, startDelay);
        } else {
            ThreadPool.runOnNonUIThread(new FetchConfigTask(this, countdownMs, startDelay));

        }
    }

    private static class FetchConfigTask implements Runnable {
        private WeakReference<AdCountdownLoader> weakRef;
        private long countdownMs;
        private long startDelay;

        FetchConfigTask(AdCountdownLoader loader, long countdownMs, long startDelay) {
            this.weakRef = new WeakReference<>(loader);
            this.countdownMs = countdownMs;
            this.startDelay = startDelay;
        }

        @Override
        public void run() {
            final AdCountdownLoader loader = weakRef.get();
            if (null == loader) {
                return;
            }
            final AdItem.AdItemSource config = ConfigRepository.toSource(
                    ConfigRepository.getInstance().load(loader.priorityBase, AdItem.class));
            cachedAdConfig = config;
            if (null != config) {
                lastFetchMillis = System.currentTimeMillis();
            }
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    if (null != loader.activity) {
                        loader.applyConfig(config, countdownMs, startDelay);
                    }
                }
            }, 0L);
        }
    }

    /**
     * 预先加载广告配置，完成后回调
     */
    public static void preloadConfig(final ConfigReadyCallback callback) {
        if (null != cachedAdConfig && System.currentTimeMillis() - lastFetchMillis < 3600000L) {
            callback.onReady();
        } else {
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    cachedAdConfig = ConfigRepository.toSource(ConfigRepository.getInstance()
                            .load(AppInfo.getInstance().getConfig().getPriority(), AdItem.class));
                    if (null != cachedAdConfig) {
                        lastFetchMillis = System.currentTimeMillis();
                    }
                    callback.onReady();
                }
            });
        }
    }

    public final void applyConfig(AdItem.AdItemSource config, long countdownMs, long startDelay) {
        if (null != config) {
            adEnabled = config.isEnabled();
            sceneKey = config.getKey();
            showLimits = config.getShowLimits();
            clickLimitRules = config.getClickLimitRules();
            config.markUsed();
            String[] ids = config.getAdUnitIds();
            if (null != ids && ids.length > 0) {
                boolean contained = false;
                for (String id : ids) {
                    if (TextUtils.equals(id.trim(), sceneId)) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    listener.onAdFailed();
                    SceneStatistics.AdStatisticBuilder.newInstance(statBuilder).addFail(StringDecoder.decode("") + sceneId).statistic(StringDecoder.decode(""));
                    return;
                }
            }
        } else {
            if (null == adUnitIds || adUnitIds.length < 2) {
                listener.onAdFailed();
                SceneStatistics.AdStatisticBuilder.newInstance(statBuilder).addFail(StringDecoder.decode("")).statistic(StringDecoder.decode(""));
                return;
            }
        }
        if (!adEnabled) {
            listener.onAdFailed();
            SceneStatistics.AdStatisticBuilder.newInstance(statBuilder).addFail(StringDecoder.decode("")).statistic(StringDecoder.decode(""));
            return;
        }
        statBuilder.statistic(StringDecoder.decode(""));
        AdSdkProviderA topOnProvider = new AdSdkProviderA(activity);
        topOnProvider.setListener(this);
        topOnProvider.setStatBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statBuilder));


        AdSdkProviderB sdkProviderB = new AdSdkProviderB(activity);
        sdkProviderB.setListener(this);
        sdkProviderB.setStatBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statBuilder));

        AdSdkProviderC sdkProviderC = new AdSdkProviderC(activity);
        sdkProviderC.setListener(this);
        sdkProviderC.setStatBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statBuilder));

        AdSdkProviderD sdkProviderD = new AdSdkProviderD(activity);
        sdkProviderD.setListener(this);
        sdkProviderD.setStatBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statBuilder));

        AdSdkProviderE providerE = new AdSdkProviderE(activity);
        providerE.setStatBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statBuilder));
        providerE.setListener(this);

        adProviders.put(sdkProviderB.sdkName(), sdkProviderB);
        adProviders.put(sdkProviderC.sdkName(), sdkProviderC);
        adProviders.put(sdkProviderD.sdkName(), sdkProviderD);
        adProviders.put(providerE.sdkName(), providerE);
        adProviders.put(topOnProvider.sdkName(), topOnProvider);

        // 跨天后清空当日的展示与点击统计
        if (!DateUtils.isSameDay(System.currentTimeMillis(), LocalStore.getInstance().get(lastFetchKey, 0L))) {
            LocalStore.getInstance().put(showCountKey, 0);
            LocalStore.getInstance().put(showCountJsonKey, StringDecoder.decode(""));
            LocalStore.getInstance().put(clickCountJsonKey, StringDecoder.decode(""));
            LocalStore.getInstance().put(adNameShowCountKey, StringDecoder.decode(""));
            LocalStore.getInstance().put(adNameClickCountKey, StringDecoder.decode(""));
        }

        filterByLimits(adProviders);

        currentSource = sceneName == null || sceneName.isEmpty() ? sceneKey : sceneName;
        /*
         * 优先使用已缓存的广告队列
         */
        pendingAds = AdQueueManager.getInstance().iterator(currentSource);
        if (null == AdQueueManager.getInstance().get(currentSource) && null != adUnitIds) {
            List<AdQueueManager.AdQueueItem> list = new ArrayList<>();
            for (int i = 0; i < adUnitIds.length; i++) {
                // 参数成对排列，顺序即优先级顺序
                AdQueueManager.AdQueueItem item = new AdQueueManager.AdQueueItem();
                item.setPriority(1000 - i);
                item.setAdUnitId(adUnitIds[i]);
                item.setSource(adUnitIds[++i]);
                list.add(item);
            }
            pendingAds = list.iterator();
        }
        if (!pendingAds.hasNext()) {
            listener.onAdFailed();
            SceneStatistics.AdStatisticBuilder.newInstance(statBuilder).addFail(StringDecoder.decode("")).statistic(StringDecoder.decode(""));
            return;
        }
        /*
         * 全局广告标识同步
         */
        SceneRegistry.getInstance().setSceneId(StringDecoder.decode(""), currentSource);
        if (startDelay > 0) {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    AdCountdownLoader.this.loadNextAd();
                    statBuilder.statistic(StringDecoder.decode(""));
                }
            }, startDelay - 200);
        } else {
            loadNextAd();
            statBuilder.statistic(StringDecoder.decode(""));
        }
    }

    /**
     * 按队列顺序加载下一个广告，队列为空时延迟结束
     */
    public final void loadNextAd() {
        if (container == null || pendingAds == null || !pendingAds.hasNext()) {
            scheduleRetry();
            return;
        }
        if (!AdNetworkChecker.isAvailable()) {
            scheduleRetry();
            return;
        }
        AdQueueManager.AdQueueItem adContainer = pendingAds.next();
        if (null == adContainer) {
            notifyTimeout();
            return;
        }
        String adUnitId = adContainer.getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            logStep(StringDecoder.decode(""));
            return;
        }
        String currentSdk = adContainer.getSource();
        if (TextUtils.isEmpty(currentSdk)) {
            logStep(StringDecoder.decode(""));
            return;
        }
        AdProvider provider = adProviders.get(adUnitId);
        if (provider == null) {
            logStep(adUnitId + StringDecoder.decode(""));
            return;
        }
        provider.setContext(this.currentSource);
        provider.setPriority(String.valueOf(adContainer.getPriority()));
        provider.startLoad(currentSdk, this.sceneToken, container);
    }

    @Override
    public void onAdLoaded() {
        notifyTimeout();
    }

    @Override
    public void onTick(long remainMs) {
        if (null != listener) {
            listener.onTick(remainMs);
        }
    }

    /**
     * 通知广告流程结束，只通知一次
     */
    public final void notifyTimeout() {
        if (started) {
            if (!notified) {
                notified = true;
                if (null != listener) {
                    listener.onAdFinished();
                }
            }
        } else {
            started = true;
        }
    }

    /**
     * 恢复计时状态，若流程已结束则通知
     */
    public void resume() {
        if (started) {
            notifyTimeout();
        }
        started = true;
    }

    public void pauseTimer() {
        started = false;
    }

    @Override
    public void onFinish() {
        if (!cancelled) {
            notifyTimeout();
        }
    }

    public static long resolveTimeout(long countdownMs) {
        long timeoutMs = countdownMs;
        AdItem.AdItemSource config = cachedAdConfig;
        if (null != config) {
            timeoutMs = config.getTimeout();
        }
        return timeoutMs;
    }

    @Override
    public void onTimeout() {
        loadNextAd();
    }

    /**
     * 延迟 2 秒后结束广告流程
     */
    public final void scheduleRetry() {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                AdCountdownLoader.this.notifyTimeout();
            }
        }, 2000L);
    }

    @Override
    public void onAdShown(String adId, String adName) {
        LocalStore.getInstance().put(lastFetchKey, System.currentTimeMillis());
        int count = LocalStore.getInstance().get(showCountKey, 0);
        LocalStore.getInstance().put(showCountKey, count + 1);
        recordShow(adId, adName);
        if (null != listener) {
            listener.onAdShow();
        }
    }

    public final void recordShow(String adId, String adName) {
        if (!TextUtils.isEmpty(adId)) {
            if (null == showCounts) {
                showCounts = new HashMap<>();
            }
            Integer current = showCounts.get(adId);
            if (current == null) {
                current = 0;
            }
            showCounts.put(adId, current + 1);
            LocalStore.getInstance().put(showCountJsonKey, new Gson().toJson(showCounts));
        }
        if (!TextUtils.isEmpty(adName)) {
            if (null == adNameShowCounts) {
                adNameShowCounts = new HashMap<>();
            }
            Integer current = adNameShowCounts.get(adName);
            if (current == null) {
                current = 0;
            }
            adNameShowCounts.put(adName, current + 1);
            LocalStore.getInstance().put(adNameShowCountKey, new Gson().toJson(adNameShowCounts));
        }
    }

    @Override
    public void onAdClicked(String adId, String adName) {
        recordClick(adId, adName);
        if (null != listener) {
            listener.onAdClick();
        }
    }

    /**
     * 按单日展示次数上限和点击规则过滤广告源
     *
     * @param adProviders ad providers
     */
    public void filterByLimits(Map<String, AdProvider> adProviders) {
        if (null != showLimits) {
            if (null == showCounts) {
                showCounts = new HashMap<>();
                String json = LocalStore.getInstance().get(showCountJsonKey, StringDecoder.decode(""));
                Map<String, Double> raw = new Gson().fromJson(json, HashMap.class);
                for (String key : raw.keySet()) {
                    try {
                        Double count = raw.get(key);
                        showCounts.put(key, count.intValue());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            for (String adId : showLimits.keySet()) {
                if (adProviders.containsKey(adId)) {
                    if (showCounts.containsKey(adId)) {
                        if (showCounts.get(adId) >= showLimits.get(adId)) {
                            adProviders.remove(adId);
                        }
                    }
                }
            }
        }
        if (null != clickLimitRules) {
            if (null == showCounts) {
                showCounts = new HashMap<>();
                String json = LocalStore.getInstance().get(showCountJsonKey, StringDecoder.decode(""));
                Map<String, Double> raw = new Gson().fromJson(json, HashMap.class);
                for (String key : raw.keySet()) {
                    try {
                        Double count = raw.get(key);
                        showCounts.put(key, count.intValue());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            if (null == clickCounts) {
                clickCounts = new HashMap<>();
                String json = LocalStore.getInstance().get(clickCountJsonKey, StringDecoder.decode(""));
                Map<String, Double> raw = new Gson().fromJson(json, HashMap.class);
                for (String key : raw.keySet()) {
                    try {
                        Double count = raw.get(key);
                        clickCounts.put(key, count.intValue());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            for (String adId : clickLimitRules.keySet()) {
                if (adProviders.containsKey(adId)) {
                    if (showCounts.containsKey(adId)) {
                        /*
                         * 规则格式：点击次数,展示次数，例如 3,5
                         * 意味值:当单日展示次数达到5次时，若点击次数低于3次，则过滤掉对应的 Ad
                         */
                        String rawLimitRule = clickLimitRules.get(adId);
                        String[] segments = rawLimitRule.split(StringDecoder.decode(""));
                        if (segments.length == 2) {
                            int clickLimit = Integer.parseInt(segments[0]);
                            int showLimit = Integer.parseInt(segments[1]);
                            if (showCounts.get(adId) == showLimit) {
                                Integer count = clickCounts.get(adId);
                                if (null == count) {
                                    count = 0;
                                }
                                if (count < clickLimit) {
                                    adProviders.remove(adId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void recordClick(String adId, String adName) {
        if (!TextUtils.isEmpty(adId)) {
            if (null == clickCounts) {
                clickCounts = new HashMap<>();
            }
            Integer current = clickCounts.get(adId);
            if (current == null) {
                current = 0;
            }
            clickCounts.put(adId, current + 1);
            LocalStore.getInstance().put(clickCountJsonKey, new Gson().toJson(clickCounts));
        }
        if (!TextUtils.isEmpty(adName)) {
            if (null == adNameClickCounts) {
                adNameClickCounts = new HashMap<>();
            }
            Integer current = adNameClickCounts.get(adName);
            if (current == null) {
                current = 0;
            }
            adNameClickCounts.put(adName, current + 1);
            LocalStore.getInstance().put(adNameClickCountKey, new Gson().toJson(adNameClickCounts));
        }
    }

    @Override
    public void stopTimer() {
        cancelled = true;
        this.cancel();
    }

    public void release() {
        this.listener = null;
        this.cancel();
        for (AdProvider provider : adProviders.values()) {
            provider.destroy();
        }
        activity = null;
        if (null != container) {
            container.removeAllViews();
        }
    }

    /**
     * 记录失败原因并尝试加载下一个广告
     */
    public final void logStep(String reason) {
        logBuilder.append(reason).append(StringDecoder.decode(""));
        loadNextAd();
    }

    public void setDismissed(boolean dismissed) {
        this.notified = dismissed;
    }

    public interface AdStateListener {
        void onTick(long remainMs);

        void onAdShow();

        void onAdClick();

        void onAdFailed();

        void onAdFinished();
    }
}
