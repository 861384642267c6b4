package com.pelmero.relaxed.utils;

import com.pelmero.relaxed.PrefsHelper;

/**
 * Whether the "new function" tip of the home page is still due: on until the user has seen it.
 */
public class NewFunHelper {
    public static NewFunHelper instance;

    /**
     * Not synchronized; two threads could each make one, but both read the same preference.
     */
    public static NewFunHelper getInstance() {
        if (instance == null) {
            instance = new NewFunHelper();
        }
        return instance;
    }

    public boolean isEnabled() {
        // Defaults to true, so the tip shows until the key is written false.
        return PrefsHelper.getInstance().get("new_fun_tip_enabled", true);
    }
}
