package com.pelmero.relaxed;

/**
 * The function the user opened last, as stored by the function entries; 0 when none was opened.
 */
public class RecentItemStore {
    /**
     * The default 0 means an item id of 0 can't be told apart from none.
     */
    public static final String KEY = "recent_function_item_id";

    public static int getLastItemId() {
        return PrefsHelper.getInstance().get(KEY, 0);
    }

    public static void setLastItemId(int itemId) {
        PrefsHelper.getInstance().put(KEY, itemId);
    }
}
