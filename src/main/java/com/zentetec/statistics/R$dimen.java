/*
 * Holds dimension resource ids as compile-time int constants, which callers embed when compiled.
 */
package com.zentetec.statistics;

public final class R$dimen {
    public static final int upsdk_margin_l = 2131165510;
    public static final int upsdk_margin_m = 2131165511;
    public static final int upsdk_margin_xs = 2131165512;
    public static final int upsdk_master_body_2 = 2131165513;
    public static final int upsdk_master_subtitle = 2131165514;
}
