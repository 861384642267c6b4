package com.pelmero.relaxed;

import android.text.TextUtils;

import com.pelmero.relaxed.bean.FaceScanBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home functions and the state of opening them: the function list (1 rejuvenation, 2
 * emotions, 3 animal prediction, 4 cut-out), which ones are locked behind an unlock (config 139's
 * lock_functions, function ids joined by commas, e.g. "2,4"; a watched unlock video opens one for
 * the rest of the run), whether the next screen may skip its start delay and whether the last one
 * was opened directly.
 */
public class ActivityGate {
    public static ActivityGate instance;

    public final Set<Integer> lockedItems = new HashSet<>();
    public volatile boolean skipDelay;
    public boolean accessed;

    /**
     * synchronized because instance is not volatile.
     */
    public static synchronized ActivityGate getInstance() {
        if (instance == null) {
            instance = new ActivityGate();
        }
        return instance;
    }

    public ActivityGate() {
        FeatureConfigProvider.AppSettings config = (FeatureConfigProvider.AppSettings) BroadcastRegistry.getInstance()
                .getService(139, FeatureConfigProvider.class);
        // No config means no function is locked.
        String locked = config == null ? null : config.getLockFunctions();
        if (!TextUtils.isEmpty(locked)) {
            // For example, "2, 4" locks 2 and 4. An empty or bad piece, as in "2,,x", is logged
            // and skipped.
            for (String id : locked.split(",")) {
                try {
                    lockedItems.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    Logger.e("ActivityGate", "lock_functions: not a function id: " + id);
                }
            }
        }
    }

    /**
     * The function a first guide offers: the one used last, else rejuvenation.
     */
    public static int getFirstItemId(int lastItemId) {
        // 0 or a negative id means no function was used yet.
        return lastItemId > 0 ? lastItemId : 1;
    }

    /**
     * The home functions in grid order; without includeLocked only those open without an unlock.
     */
    public List<FaceScanBean> getFunctionItems(boolean includeLocked) {
        List<FaceScanBean> all = new ArrayList<>();
        all.add(new FaceScanBean(R.string.young_you, R.string.young_you_desc, 1, R.drawable.ic_home_rejuvenation));
        all.add(new FaceScanBean(R.string.internet_meme, R.string.internet_meme_desc, 2, R.drawable.ic_home_emoji));
        all.add(new FaceScanBean(R.string.animal_predict, R.string.animal_predict_desc, 3, R.drawable.ic_home_animal));
        all.add(new FaceScanBean(R.string.cutout, R.string.hint_guide_cutout, 4, R.drawable.ic_home_cutout));
        List<FaceScanBean> items = new ArrayList<>();
        for (FaceScanBean item : all) {
            // The list is built anew on each call, so a later unlock shows up at once.
            if (includeLocked || !isItemLocked(item.getItemId())) {
                items.add(item);
            }
        }
        return items;
    }

    public boolean isItemLocked(int itemId) {
        return lockedItems.contains(itemId);
    }

    /**
     * The unlock video was watched: the function stays open from now on.
     */
    public void unlockItem(int itemId) {
        // Only in memory: the next run builds the gate again from config 139.
        lockedItems.remove(itemId);
    }

    /**
     * Whether the function that runs action is locked behind an unlock.
     */
    public boolean isFunctionLocked(String action) {
        // The search includes locked items. A null or unknown action counts as not locked.
        for (FaceScanBean item : getFunctionItems(true)) {
            if (action != null && action.equals(item.getAction())) {
                return isItemLocked(item.getItemId());
            }
        }
        return false;
    }

    /**
     * Whether no function is locked any more.
     */
    public boolean isAllUnlocked() {
        return lockedItems.isEmpty();
    }

    public void setSkipDelay(boolean skipDelay) {
        this.skipDelay = skipDelay;
    }

    public void setAccessed(boolean accessed) {
        this.accessed = accessed;
    }
}
