package com.pelmero.relaxed;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad strategies as the server config serves them, one per ad type and strategy id.
 */
public class AdStrategy {

    /**
     * The strategy of one ad scene: the unit to request, the per-sdk daily limits and intervals,
     * and the load and show rules of full-screen ads.
     */
    public static class Config {
        /**
         * Stays null when the config does not serve it.
         */
        @SerializedName("unit_id")
        public String unitId;

        /**
         * Shows allowed per day, by sdk name.
         */
        @SerializedName("show_limits")
        public Map<String, Integer> showLimits;

        /**
         * Minutes between two shows, by sdk name.
         */
        @SerializedName("interval_minutes")
        public Map<String, Float> intervalMinutes;

        /**
         * Gson builds the object with its no-arg constructor, so these defaults hold when a key is
         * absent.
         */
        @SerializedName("max_load_count")
        public int maxLoadCount = 99;

        /**
         * Percent of the load attempts that may go out.
         */
        @SerializedName("load_rate")
        public int loadRate = 100;

        @SerializedName("full_screen_option")
        public int fullScreenOption;

        /**
         * Milliseconds despite the key name; 0 when absent.
         */
        @SerializedName("load_interval")
        public long loadIntervalMillis;

        /**
         * Show attempts skipped between two shown ads.
         */
        @SerializedName("show_limit")
        public int showLimit;

        /**
         * Called once the strategy is read; a strategy served without limits has none.
         */
        public void init() {
            // Must run after parsing, since before it an absent map reads as null.
            if (showLimits == null) {
                showLimits = new HashMap<>();
            }
            if (intervalMinutes == null) {
                intervalMinutes = new HashMap<>();
            }
            // For example, a served 150 becomes 100 and -5 becomes 0.
            loadRate = Math.max(0, Math.min(100, loadRate));
        }

        public String getUnitId() {
            return unitId;
        }

        public Map<String, Integer> getShowLimits() {
            return showLimits;
        }

        public Map<String, Float> getIntervalMinutes() {
            return intervalMinutes;
        }

        public int getMaxLoadCount() {
            return maxLoadCount;
        }

        public int getLoadRate() {
            return loadRate;
        }

        public int getFullScreenOption() {
            return fullScreenOption;
        }

        public long getLoadIntervalMillis() {
            return loadIntervalMillis;
        }

        public int getShowLimit() {
            return showLimit;
        }
    }
}
