package com.pelmero.relaxed;

/**
 * A function the user can pick (rejuvenation, emoji, animal prediction, cut-out): its icon, its
 * name and the action that runs it. The home function list's entries (FaceScanBean) are these.
 */
public interface FunctionItem {
    int getIconRes();

    String getName();

    String getAction();
}
