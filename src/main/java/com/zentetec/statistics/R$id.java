/*
 * Holds view id resources as compile-time int constants, which code compiled against this class
 * embeds directly. Changing a value here does not reach classes that are already compiled until
 * they are rebuilt.
 */
package com.zentetec.statistics;

/**
 * Fields are listed alphabetically, and their values rise in the same order. Some neighbours are
 * consecutive, such as cancel_bg and cancel_imageview, while others leave gaps.
 */
public final class R$id {
    public static final int action = 2131296274;
    public static final int allsize_textview = 2131296324;
    public static final int appsize_textview = 2131296334;
    public static final int cancel_bg = 2131296375;
    public static final int cancel_imageview = 2131296376;
    public static final int content_layout = 2131296422;
    public static final int content_textview = 2131296425;
    public static final int divider = 2131296458;
    public static final int download_info_progress = 2131296459;
    public static final int enable_service_text = 2131296475;
    /**
     * The three hms_ ids take consecutive values, one apart.
     */
    public static final int hms_message_text = 2131296525;
    public static final int hms_progress_bar = 2131296526;
    public static final int hms_progress_text = 2131296527;
    public static final int name_layout = 2131297300;
    public static final int name_textview = 2131297301;
    /**
     * The notification ids are not contiguous: notification_large_icon2 and
     * notification_small_icon are three apart.
     */
    public static final int notification_bar_image = 2131297307;
    public static final int notification_large_icon = 2131297309;
    public static final int notification_large_icon1 = 2131297310;
    public static final int notification_large_icon2 = 2131297311;
    public static final int notification_small_icon = 2131297314;
    public static final int notification_text = 2131297315;
    public static final int notification_title = 2131297316;
    public static final int scroll_layout = 2131297394;
    public static final int size_layout = 2131297421;
    public static final int third_app_dl_progress_text = 2131297482;
    public static final int third_app_dl_progressbar = 2131297483;
    public static final int third_app_warn_text = 2131297484;
    public static final int upush_notification1 = 2131297826;
    public static final int upush_notification2 = 2131297827;
    public static final int version_layout = 2131297830;
    public static final int version_textview = 2131297831;
}
