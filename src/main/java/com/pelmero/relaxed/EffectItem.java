package com.pelmero.relaxed;

/**
 * One effect of a report's effect list: its id (also its result type), its name, and its icon,
 * either a drawable or an image uri (the original photo).
 */
public class EffectItem {
    public final int id;
    public final String name;
    public final String uri;
    public final boolean original;
    public int iconRes;
    /**
     * Starts false in both constructors; only direct assignment sets it.
     */
    public boolean unlocked;

    /**
     * An item built this way has iconRes 0, so the adapter shows its uri instead.
     */
    public EffectItem(int id, String uri, String name, boolean original) {
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.original = original;
    }

    /**
     * A drawable item has no uri and is never the original photo.
     */
    public EffectItem(int id, int iconRes, String name) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.uri = null;
        this.original = false;
    }

    public int getId() {
        return id;
    }

    public int getResultType() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOriginal() {
        return original;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
