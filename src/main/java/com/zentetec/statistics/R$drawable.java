/*
 * Holds drawable resource ids as compile-time int constants. Code that uses them embeds the values
 * and needs recompiling if an id changes.
 */
package com.zentetec.statistics;

public final class R$drawable {
    public static final int upsdk_btn_emphasis_normal_layer = 2131231712;
    public static final int upsdk_cancel_bg = 2131231713;
    public static final int upsdk_cancel_normal = 2131231714;
    public static final int upsdk_cancel_pressed_bg = 2131231715;
    public static final int upsdk_third_download_bg = 2131231716;
    public static final int upsdk_update_all_button = 2131231717;
}
