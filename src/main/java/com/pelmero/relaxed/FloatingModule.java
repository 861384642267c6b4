package com.pelmero.relaxed;

import android.content.Context;

/**
 * Keeps the functions the user has opened as bits of one stored mask (4 rejuvenation, 2048 animal
 * prediction, 32768 cut-out), so later screens can tell which functions were tried.
 */
public class FloatingModule extends BasePresenter<MvpView> {

    public FloatingModule(Context context) {
        super(context);
    }

    public void addFlag(int flag) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // OR keeps earlier bits, so a flag once set stays set and setting it again changes
        // nothing. A missing mask reads as 0.
        prefs.put("used_function_flags", prefs.get("used_function_flags", 0) | flag);
    }
}
