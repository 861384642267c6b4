package com.pelmero.relaxed;

/**
 * One category tab of a report's effect list: its name and the range of effect items under it.
 */
public class CategoryItem {
    public final String name;
    /**
     * Index of the tab's first effect item. For example, start 5 and count 3 cover items 5, 6 and
     * 7.
     */
    public final int startPosition;
    public final int count;

    public CategoryItem(String name, int startPosition, int count) {
        this.name = name;
        this.startPosition = startPosition;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getCount() {
        return count;
    }
}
