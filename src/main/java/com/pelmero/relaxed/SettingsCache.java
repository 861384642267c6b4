package com.pelmero.relaxed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad strategies of the app, by "adType_strategyId". They are served from the app's assets
 * (ad_strategy.json: an object of strategies under those keys) and read once; a scene without a
 * strategy shows no ads.
 */
public class SettingsCache {
    public static final String ASSET = "ad_strategy.json";

    public static final SettingsCache INSTANCE = new SettingsCache();

    public static SettingsCache getInstance() {
        return INSTANCE;
    }

    public Map<String, AdStrategy.Config> strategies;

    /**
     * Example: adType 3 and strategyId 12 give "3_12".
     */
    public String getStrategyKey(int adType, long strategyId) {
        return adType + "_" + strategyId;
    }

    public synchronized AdStrategy.Config getStrategy(int adType, long strategyId) {
        if (strategies == null) {
            // read never returns null, so a failed or absent asset is not read again; every lookup
            // then yields null.
            strategies = read(AppContext.getContext());
        }
        return strategies.get(getStrategyKey(adType, strategyId));
    }

    public static Map<String, AdStrategy.Config> read(Context context) {
        Map<String, AdStrategy.Config> map = null;
        if (context != null) {
            try (InputStream in = context.getAssets().open(ASSET)) {
                map = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, AdStrategy.Config>>() {
                        }.getType());
            } catch (Exception e) {
                Logger.d(Logger.TAG, "no ad strategies: " + e);
            }
        }
        // Gson gives null for an empty file, and that case also becomes an empty map.
        return map != null ? map : new HashMap<String, AdStrategy.Config>();
    }
}
