/*
 * Holds string resource ids as compile-time int constants, so code compiled against them carries
 * the values themselves and must be recompiled after any change here. The fields are listed
 * alphabetically, and their values rise in the same order. They fall into separate runs: app_name
 * on its own, an hms_ block, a push_cat_ pair, and an upsdk_ block.
 */
package com.zentetec.statistics;

public final class R$string {
    public static final int app_name = 2131689564;
    /**
     * From hms_abort through hms_update_title the ids are consecutive, rising by exactly one per
     * field across 29 entries.
     */
    public static final int hms_abort = 2131689762;
    public static final int hms_abort_message = 2131689763;
    public static final int hms_base_vmall = 2131689764;
    public static final int hms_bindfaildlg_message = 2131689765;
    public static final int hms_bindfaildlg_title = 2131689766;
    public static final int hms_cancel = 2131689767;
    public static final int hms_check_failure = 2131689768;
    public static final int hms_check_no_update = 2131689769;
    public static final int hms_checking = 2131689770;
    public static final int hms_confirm = 2131689771;
    public static final int hms_download_failure = 2131689772;
    public static final int hms_download_no_space = 2131689773;
    public static final int hms_download_retry = 2131689774;
    public static final int hms_downloading = 2131689775;
    public static final int hms_downloading_loading = 2131689776;
    public static final int hms_downloading_new = 2131689777;
    public static final int hms_gamebox_name = 2131689778;
    public static final int hms_install = 2131689779;
    public static final int hms_install_message = 2131689780;
    public static final int hms_push_channel = 2131689781;
    public static final int hms_push_google = 2131689782;
    public static final int hms_push_vmall = 2131689783;
    public static final int hms_retry = 2131689784;
    public static final int hms_update = 2131689785;
    public static final int hms_update_continue = 2131689786;
    public static final int hms_update_message = 2131689787;
    public static final int hms_update_message_new = 2131689788;
    public static final int hms_update_nettype = 2131689789;
    public static final int hms_update_title = 2131689790;
    /**
     * push_cat_body and push_cat_head are adjacent ids, separated from both the hms_ and the
     * upsdk_ runs.
     */
    public static final int push_cat_body = 2131690003;
    public static final int push_cat_head = 2131690004;
    /**
     * From upsdk_app_dl_installing through upsdk_update_check_no_new_version the ids are
     * consecutive, covering 25 fields one apart.
     */
    public static final int upsdk_app_dl_installing = 2131690262;
    public static final int upsdk_app_download_info_new = 2131690263;
    public static final int upsdk_app_download_installing = 2131690264;
    public static final int upsdk_app_size = 2131690265;
    public static final int upsdk_app_version = 2131690266;
    public static final int upsdk_appstore_install = 2131690267;
    public static final int upsdk_apptouch_store_url = 2131690268;
    public static final int upsdk_cancel = 2131690269;
    public static final int upsdk_checking_update_prompt = 2131690270;
    public static final int upsdk_choice_update = 2131690271;
    public static final int upsdk_connect_server_fail_prompt_toast = 2131690272;
    public static final int upsdk_detail = 2131690273;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131690274;
    public static final int upsdk_no_available_network_prompt_toast = 2131690275;
    public static final int upsdk_ota_app_name = 2131690276;
    public static final int upsdk_ota_cancel = 2131690277;
    public static final int upsdk_ota_force_cancel_new = 2131690278;
    public static final int upsdk_ota_notify_updatebtn = 2131690279;
    public static final int upsdk_ota_title = 2131690280;
    public static final int upsdk_storage_utils = 2131690281;
    public static final int upsdk_store_url = 2131690282;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131690283;
    public static final int upsdk_third_app_dl_install_failed = 2131690284;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131690285;
    public static final int upsdk_update_check_no_new_version = 2131690286;
}
