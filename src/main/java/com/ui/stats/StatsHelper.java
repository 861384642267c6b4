/*
 * Exposes three values from the analytics library's CSHelper singleton as plain Objects, each
 * fetched through one chained call.
 */
package com.ui.stats;

import com.umeng.commonsdk.statistics.internal.CSHelper;

public class StatsHelper {
    public static Object getStatsA() {
        return CSHelper.Fzka().EUhN();
    }

    public static Object getStatsL() {
        return CSHelper.Fzka().Gaxd();
    }

    public static Object getStatsR() {
        return CSHelper.Fzka().ofjs();
    }
}
