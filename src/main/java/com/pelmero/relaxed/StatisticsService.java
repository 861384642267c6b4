package com.pelmero.relaxed;

import android.text.TextUtils;

import com.zentetec.common.util.SceneStatistics;

/**
 * Counts the ad shows of each scene (kept in preferences) and sends an ad's statistics when the ad
 * is done with.
 */
public class StatisticsService {
    public static final String SHOW_COUNT_KEY = "ad_total_show_count_";

    public static final StatisticsService INSTANCE = new StatisticsService();

    public static StatisticsService getInstance() {
        return INSTANCE;
    }

    public void reportShowCount(SceneStatistics.AdStatisticBuilder builder) {
        if (builder == null || TextUtils.isEmpty(builder.serviceAdScene)) {
            return;
        }
        // Example: the scene "home" is counted under "ad_total_show_count_home".
        String key = SHOW_COUNT_KEY + builder.serviceAdScene;
        // The count is persisted per scene and starts from 0 when none is stored yet.
        PrefsHelper.getInstance().put(key, PrefsHelper.getInstance().get(key, 0) + 1);
    }

    public int getShowCount(String scene) {
        return TextUtils.isEmpty(scene) ? 0 : PrefsHelper.getInstance().get(SHOW_COUNT_KEY + scene, 0);
    }

    /**
     * The last state of a destroyed ad: its sdk, unit and how far it got.
     */
    public void reportBuilder(SceneStatistics.AdStatisticBuilder builder) {
        // Only ads that got as far as a unit id send the destroy event.
        if (builder != null && builder.getValueByKey("unit_id") != null) {
            builder.statistic("ad_destroy");
        }
    }
}
