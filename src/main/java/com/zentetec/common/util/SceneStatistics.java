/*
 * Events are assembled with an AdStatisticBuilder. The newInstance factories seed or copy the
 * scene fields and params, and the add methods put text pairs into params or set those fields.
 * statistic then flattens everything into alternating key and value strings for Analytics.onEvent.
 * The constants are event names to pass to statistic.
 */
package com.zentetec.common.util;

import android.text.TextUtils;

import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.PrefsHelper;
import com.pelmero.relaxed.StatisticsService;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the ad scenes: each event carries the scene, the entrance and what the builder has
 * collected (sdk, unit, error...).
 */
public class SceneStatistics {
    public static final String SCENE_REQUEST = "ad_scene_request";
    public static final String SDK_REQUEST = "ad_sdk_request";
    public static final String SDK_RESPONSE = "ad_sdk_response";
    public static final String SDK_FILTERED = "ad_sdk_filtered";
    public static final String SHOW_START = "ad_show_start";
    public static final String SHOW = "ad_show";
    public static final String FAIL = "ad_fail";

    public static class AdStatisticBuilder {
        /**
         * Keys come in through addKeyValue and the factories. A later put with the same key
         * replaces the earlier value.
         */
        public HashMap<String, String> params = new HashMap<>();
        public String source;
        public String serviceAdScene;
        public String serviceFunEntry;
        public String adScene;
        /**
         * Preference key of the scene's show count, read by addShowCount.
         */
        public String spShowCount;

        public AdStatisticBuilder() {
        }

        /**
         * params is copied into a fresh map, so later adds on either builder leave the other
         * unchanged. A null argument gives an empty builder.
         */
        public static AdStatisticBuilder newInstance(AdStatisticBuilder other) {
            AdStatisticBuilder builder = new AdStatisticBuilder();
            if (other != null) {
                builder.params.putAll(other.params);
                builder.source = other.source;
                builder.serviceAdScene = other.serviceAdScene;
                builder.serviceFunEntry = other.serviceFunEntry;
                builder.adScene = other.adScene;
                builder.spShowCount = other.spShowCount;
            }
            return builder;
        }

        /**
         * params and spShowCount start empty. Any of the four fields may be null, and statistic
         * then leaves it out.
         */
        public static AdStatisticBuilder newInstance(String source, String serviceAdScene, String serviceFunEntry,
                                                     String adScene) {
            AdStatisticBuilder builder = new AdStatisticBuilder();
            builder.source = source;
            builder.serviceAdScene = serviceAdScene;
            builder.serviceFunEntry = serviceFunEntry;
            builder.adScene = adScene;
            return builder;
        }

        public static AdStatisticBuilder newInstance(HashMap params, String source, String serviceAdScene,
                                                     String serviceFunEntry, String adScene) {
            AdStatisticBuilder builder = newInstance(source, serviceAdScene, serviceFunEntry, adScene);
            if (params != null) {
                for (Object key : params.keySet()) {
                    // The raw map is turned into text with String.valueOf, so a null value becomes
                    // the string "null"; for example, the entry count=3 becomes "count" to "3".
                    builder.params.put(String.valueOf(key), String.valueOf(params.get(key)));
                }
            }
            return builder;
        }

        public AdStatisticBuilder addKeyValue(String key, String value) {
            // Null or empty keys are dropped without notice. The value is not checked, and a
            // repeated key overwrites the old value.
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value);
            }
            return this;
        }

        public AdStatisticBuilder addSdkName(String sdkName) {
            return addKeyValue("sdk", sdkName);
        }

        public AdStatisticBuilder addUnitId(String unitId) {
            return addKeyValue("unit_id", unitId);
        }

        public AdStatisticBuilder addError(String error) {
            return addKeyValue("error", error);
        }

        public AdStatisticBuilder addFail(String reason) {
            return addKeyValue("fail", reason);
        }

        public AdStatisticBuilder addActionType(String actionType) {
            return addKeyValue("action_type", actionType);
        }

        public AdStatisticBuilder addAdScene(String scene) {
            // These two setters change fields, not params; statistic sends them as ad_scene and
            // entrance.
            adScene = scene;
            return this;
        }

        public AdStatisticBuilder addEntrance(String entrance) {
            serviceFunEntry = entrance;
            return this;
        }

        public AdStatisticBuilder setSpShowCount(String key) {
            spShowCount = key;
            return this;
        }

        /**
         * The scene's shows today, as its controller counts them.
         */
        public AdStatisticBuilder addShowCount() {
            if (!TextUtils.isEmpty(spShowCount)) {
                addKeyValue("show_count", String.valueOf(PrefsHelper.getInstance().get(spShowCount, 0)));
            }
            return this;
        }

        /**
         * All ad shows of the scene, as the statistics service counts them.
         */
        public AdStatisticBuilder addShowCountReward() {
            // Unlike addShowCount, this adds its key every time. The lookup uses serviceAdScene as
            // it stands when called.
            return addKeyValue("show_count_total",
                    String.valueOf(StatisticsService.getInstance().getShowCount(serviceAdScene)));
        }

        public String getValueByKey(String key) {
            return params.get(key);
        }

        public void statistic(String event) {
            // Works on a copy, so the builder stays reusable for further events. A set field
            // overrides a params entry of the same name; for example, a params key "source" is
            // replaced when source is not null.
            Map<String, String> all = new HashMap<>(params);
            putIfSet(all, "source", source);
            putIfSet(all, "ad_scene", adScene);
            putIfSet(all, "service_ad_scene", serviceAdScene);
            putIfSet(all, "entrance", serviceFunEntry);
            // The pairs are laid out as key, value, key, value, so three entries give a
            // six-element array. Their order follows the HashMap and is not fixed.
            String[] pairs = new String[all.size() * 2];
            int i = 0;
            for (Map.Entry<String, String> entry : all.entrySet()) {
                pairs[i++] = entry.getKey();
                pairs[i++] = entry.getValue();
            }
            Analytics.onEvent(event, pairs);
        }

        private static void putIfSet(Map<String, String> map, String key, String value) {
            if (value != null) {
                map.put(key, value);
            }
        }
    }
}
