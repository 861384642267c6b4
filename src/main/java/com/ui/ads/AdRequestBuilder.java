/*
 * Wraps one library request, taken from the singleton when the builder is created, and configures
 * it through chained setters. Three filters prune the request's ad slot map using maps the caller
 * supplies, all keyed by slot key: a pass-rate rule, a minimum interval since the last showing,
 * and a cap on showings. The filters remove entries from the map returned by getAdSlot. The
 * request then reaches the singleton through getAdRequest and AdManager.buildAdRequestKey.
 */
package com.ui.ads;

import android.content.Context;

import com.google.gson.Gson;
import com.zentetec.common.util.SceneStatistics;
import com.pelmero.relaxed.AbstractAdLoader;
import com.pelmero.relaxed.AdListener;
import com.pelmero.relaxed.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdRequestBuilder {
    /**
     * Initialised with the field, so each wrapper instance gets its own request from the
     * singleton.
     */
    public AdManager.AdRequestBuilder mAdRequest = AdManager.getInstance().newRequest();

    public AdRequestBuilder setupBanner(Context ctx, int bannerWidth, int positionId) {
        mAdRequest.setContext(ctx);
        mAdRequest.setApplicationContext(ctx);
        mAdRequest.setBannerSize(ctx, bannerWidth, positionId);
        mAdRequest.loadConfig(ctx);
        mAdRequest.setDimensions(ctx, 0, 0, 0);
        return this;       
    }

    public AdRequestBuilder setupNativeBanner(Context ctx, int dpWidth, int dpHeight) {
        mAdRequest.setContext(ctx);
        mAdRequest.setExpressSize(ctx, dpWidth, dpHeight, 30);
        mAdRequest.setBannerSize(ctx, dpWidth, dpHeight);
        return this;
    }

    public void removeCappedByCount(
        Map<String, String> limits, Map<String, Integer> reqCounts, Map<String, Integer> pass) {
        // 配置格式为 a#b：请求数为 b 的倍数时，若通过数少于 a*请求数/b，则过滤该广告
        final Map<String, AbstractAdLoader> adSlot = mAdRequest.getAdSlot();
        for (String key : limits.keySet()) {
            // Skips slots that are absent from the request or have no recorded request count. A
            // missing pass count is treated as zero.
            if (adSlot.containsKey(key) && reqCounts.containsKey(key)) {
                final String val = limits.get(key);
                final String[] parts = val.split("#");
                if (parts.length == 2) {
                    final int delta = Integer.parseInt(parts[0]);
                    final int scale = Integer.parseInt(parts[1]);
                    Integer count = reqCounts.get(key);
                    if (count == null) {
                        count = 0;
                    }
                    if (count > 0 && count % scale == 0) {
                        Integer passCount = pass.get(key);
                        if (passCount == null) {
                            passCount = 0;
                        }
                        // Example: limit "3#10" with 20 requests is checked, because 20 % 10 == 0,
                        // against 3*20/10 = 6. So 5 passes removes the slot and 6 keeps it, while
                        // at 15 requests no check happens. The arithmetic is integer and
                        // truncates. A non-numeric part throws NumberFormatException, and a b of
                        // zero makes the modulo throw ArithmeticException.
                        if (passCount < delta * count / scale) {
                            // 当通过数小于配置值时，过滤对应的广告，否则保留
                            adSlot.remove(key);
                        }
                    }
                }                            
            }
        }
    }

    public void removeExpiredByTime(Map<String, Float> times, Map<String, Long> lastPlayTime) {
        // 如果距离上次展示不到配置分钟，过滤，否则保留
        final Map<String, AbstractAdLoader> adSlot = mAdRequest.getAdSlot();
        long now = System.currentTimeMillis();
        for (String key : times.keySet()) {
            // Keys with no last-play time are never removed, so a slot with no recorded showing
            // always stays.
            Long lastPlay = lastPlayTime.get(key);
            if (lastPlay != null) {
                if (adSlot.containsKey(key)) {
                    if (times.containsKey(key)) {
                        long expire_in = lastPlay;
                        // Minutes become milliseconds as a float. For example, 1.5 minutes gives
                        // 90000 ms, so a slot shown 60000 ms ago is removed and one shown 100000
                        // ms ago stays.
                        if (now - expire_in < 60 * 1000 * times.get(key)) {
                            AbstractAdLoader removed = adSlot.get(key);
                            adSlot.remove(key);
                        }
                    }
                }
            }
        }
    }

    public void removeByShowCount(Map<String, Integer> configs, Map<String, Integer> impresses) {
        // 当播放次数等于或大于配置个数时，过滤，否则保留
        final Map<String, AbstractAdLoader> adSlot = mAdRequest.getAdSlot();
        // Iterates the configured keys, so slots without a cap are left untouched. Removing a key
        // that is not in the slot map has no effect.
        for (String key : configs.keySet()) {
            if (impresses.containsKey(key)) {
                final int times = impresses.get(key);
                final int thresh = configs.get(key);
                // With a cap of 3, counts of 3 and above are removed and 2 is kept. A null count
                // or cap fails when it is unboxed.
                if (times >= thresh) {
                    adSlot.remove(key);
                }
            }
        }
    }

    public String getRequestKey() {
        return mAdRequest.getKey();
    }

    public AdManager.AdRequestBuilder getAdRequest() {
        return mAdRequest;
    }

    public boolean isCached() {
        return mAdRequest.isSingleLoad();
    }

    public String getRequestMode() {
        return mAdRequest.getRequestMode();
    }

    public AdRequestBuilder setRefreshEnabled(boolean enabled) {
        mAdRequest.setRefreshEnabled(false);  // 强制关闭刷新
        return this;
    }

    public AdRequestBuilder setExtra(AdListener listener) {
        mAdRequest.setExtra(listener);
        return this;
    }

    public AdRequestBuilder setUnitId(String unitId) {
        mAdRequest.setUnitId(unitId);
        return this;
    }

    public AdRequestBuilder setRequestTimeout(int ms) {
        mAdRequest.setCount(ms);
        return this;
    }

    public AdRequestBuilder setSceneId(String sceneId) {
        mAdRequest.setSceneId(sceneId);
        return this;
    }

    /**
     * As in AdBuilder, the JSON is parsed into a statistics record with a fresh Gson, and null
     * input gives a null record.
     */
    public AdRequestBuilder setStatisticBuilderJson(String json) {
        final Gson gson = new Gson();
        SceneStatistics.AdStatisticBuilder builder = gson.fromJson(json, SceneStatistics.AdStatisticBuilder.class);
        mAdRequest.setStatisticBuilder(builder);
        return this;
    }

    public void filterByLimits(
        Map<String, String> limits, Map<String, Integer> reqCounts, Map<String,Integer> pass) {
        final List<String> removeSet = new ArrayList<>();
        // 配置格式为 a#b：请求数为 b 的倍数时，若通过数少于 a*请求数/b，则记录该广告
        for (String key : limits.keySet()) {
            // Unlike removeCappedByCount, this loop does not check whether the key is among the
            // request's slots.
            if (reqCounts.containsKey(key)) {
                final String val = limits.get(key);
                final String[] parts = val.split("#");
                if (parts.length == 2) {
                    final int delta = Integer.parseInt(parts[0]);
                    final int scale = Integer.parseInt(parts[1]);
                    Integer count = reqCounts.get(key);
                    if (count == null) {
                        count = 0;
                    }
                    if (count > 0 && count % scale == 0) {
                        Integer passCount = pass.get(key);
                        if (passCount == null) {
                            passCount = 0;
                        }
                        if (passCount < delta * count / scale) {
                            removeSet.add(key);
                        }
                    }
                }                            
            }
        }
    }

    public AdRequestBuilder setSceneName(String sceneName) {
        mAdRequest.setSceneName(sceneName);
        return this;
    }
}
