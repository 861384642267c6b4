package com.pelmero.relaxed;

import android.text.TextUtils;

/**
 * A message pushed to the main page (stored as JSON under "PUSH_DIALOG_MASSAGE"), or the
 * maintenance notice. A forced one can't be closed by the user.
 */
public class PushMessage {
    public String title;
    public boolean forced;

    public PushMessage(String title, boolean forced) {
        this.title = title;
        this.forced = forced;
    }

    /**
     * TextUtils.isEmpty treats a null title and an empty one alike: neither is valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(title);
    }

    public boolean isForced() {
        return forced;
    }

    public String getTitle() {
        return title;
    }
}
