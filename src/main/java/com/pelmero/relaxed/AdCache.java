package com.pelmero.relaxed;

import android.text.TextUtils;

/**
 * What AdManager holds for one ad unit, as seen by a page that decides whether to wait for it.
 */
public class AdCache {

    /**
     * null while the unit is not known yet (nothing was loaded for it).
     */
    public static Entry get(String unitId) {
        // The entry holds only the id. Each check asks AdManager at the time of the call.
        return TextUtils.isEmpty(unitId) ? null : new Entry(unitId);
    }

    public static class Entry {
        public final String unitId;

        public Entry(String unitId) {
            this.unitId = unitId;
        }

        public boolean isLoaded() {
            return AdManager.getInstance().hasValidAd(unitId);
        }

        public boolean isExpired() {
            return AdManager.getInstance().isAdExpired(unitId);
        }
    }
}
