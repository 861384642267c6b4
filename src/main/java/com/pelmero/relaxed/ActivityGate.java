package com.pelmero.relaxed;

import com.pelmero.relaxed.bean.FaceScanBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home functions and the state of opening them: the function list (1 rejuvenation, 2
 * emotions, 3 animal prediction, 4 cut-out), which ones are locked behind an unlock, whether the
 * next screen may skip its start delay and whether the last one was opened directly.
 */
public class ActivityGate {
    public static ActivityGate instance;

    public final Set<Integer> lockedItems = new HashSet<>();
    public volatile boolean skipDelay;
    public boolean accessed;

    public static synchronized ActivityGate getInstance() {
        if (instance == null) {
            instance = new ActivityGate();
        }
        return instance;
    }

    /**
     * The function a first guide offers: the one used last, else rejuvenation.
     */
    public static int getFirstItemId(int lastItemId) {
        return lastItemId > 0 ? lastItemId : 1;
    }

    /**
     * The home functions in grid order; without includeLocked only those open without an unlock.
     */
    public List<FaceScanBean> getFunctionItems(boolean includeLocked) {
        List<FaceScanBean> all = new ArrayList<>();
        all.add(new FaceScanBean(R.string.young_you, R.string.young_you_desc, 1, R.drawable.ic_home_function));
        all.add(new FaceScanBean(R.string.internet_meme, R.string.internet_meme_desc, 2, R.drawable.ic_home_function));
        all.add(new FaceScanBean(R.string.animal_predict, R.string.animal_predict_desc, 3, R.drawable.ic_home_function));
        all.add(new FaceScanBean(R.string.cutout, R.string.hint_guide_cutout, 4, R.drawable.ic_home_function));
        List<FaceScanBean> items = new ArrayList<>();
        for (FaceScanBean item : all) {
            if (includeLocked || !isItemLocked(item.getItemId())) {
                items.add(item);
            }
        }
        return items;
    }

    public boolean isItemLocked(int itemId) {
        return lockedItems.contains(itemId);
    }

    public void setSkipDelay(boolean skipDelay) {
        this.skipDelay = skipDelay;
    }

    public void setAccessed(boolean accessed) {
        this.accessed = accessed;
    }
}
