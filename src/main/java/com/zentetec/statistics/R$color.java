/*
 * Holds integer ids for color resources as static final compile-time constants, so code compiled
 * against them embeds the values. If a value here changes, already compiled classes keep the old
 * id until they are recompiled.
 */
package com.zentetec.statistics;

public final class R$color {
    public static final int black = 2131099693;
    public static final int default_message_color = 2131099746;
    public static final int emui_color_gray_1 = 2131099767;
    public static final int emui_color_gray_10 = 2131099768;
    public static final int emui_color_gray_7 = 2131099769;
    public static final int green = 2131099783;
    public static final int upsdk_blue_text_007dff = 2131099996;
    public static final int upsdk_category_button_select_pressed = 2131099997;
    public static final int upsdk_color_gray_1 = 2131099998;
    public static final int upsdk_color_gray_10 = 2131099999;
    public static final int upsdk_color_gray_7 = 2131100000;
    public static final int upsdk_white = 2131100001;
    public static final int white = 2131100007;
}
