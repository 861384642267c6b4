/*
 * Holds layout resource ids as compile-time int constants. Code that uses them embeds the values
 * and needs recompiling if an id changes.
 */
package com.zentetec.statistics;

public final class R$layout {
    public static final int activity_endisable_service = 2131492896;
    public static final int activity_hmpush = 2131492897;
    public static final int hms_download_progress = 2131492974;
    public static final int notification_view = 2131493187;
    public static final int upsdk_app_dl_progress_dialog = 2131493284;
    public static final int upsdk_ota_update_view = 2131493285;
    public static final int upush_bar_image_notification = 2131493286;
    public static final int upush_notification = 2131493287;
}
