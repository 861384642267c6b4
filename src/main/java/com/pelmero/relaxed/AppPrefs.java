/*
 * Keeps small pieces of app state in a key-value store through static accessors on the PrefsHelper
 * singleton, plus one MMKV store opened in multi-process mode for two flags that other processes
 * can also read. Most methods are a plain get or put under a fixed key, and the default passed to
 * get is what comes back when nothing is stored. The consume-style methods read a boolean that
 * defaults to true and write false when they see true, so each answers true once per install.
 * Daily counters pair a count key with a timestamp key: the setter refreshes the timestamp only on
 * the day's first write, and the getter zeroes the count whenever that timestamp is not today. The
 * locked-function value is also held in a static field that its getter and setter share.
 */
package com.pelmero.relaxed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;

public class AppPrefs {

    public static String getInstallDate() {
        return PrefsHelper.getInstance().get("INSTALL_DATE","");
    }

    public static void setInstallDate(String installDate) {
        PrefsHelper.getInstance().put("INSTALL_DATE",installDate);
    }

    public static void clearMainPageFirstOpen() {
        PrefsHelper.getInstance().put("main_page_first_open", false);
    }

    public static void setLockedFunction(String lockedFunction) {
        // The write and the analytics event are skipped when the value matches the in-memory copy,
        // so the event fires only on a change. For example, with the copy at "A", setting "A" does
        // nothing, while setting "B" stores "B" and logs it once.
        if (TextUtils.equals(lockedFunctionCache,lockedFunction)) {
            return;
        }
        lockedFunctionCache = lockedFunction;
        PrefsHelper.getInstance().put("us_pro_lk_fun", lockedFunction);
        Analytics.onEvent("LockedFunctionAB", lockedFunction);
    }

    public static void setOuterId(String outerId) {
        PrefsHelper.getInstance().put("outer_id",outerId);
    }

    public static String getAppRetainInfo() {
        return PrefsHelper.getInstance().get("app_retain_info","");
    }

    public static void setShowCallShowGuide(boolean showCallShowGuide) {
        PrefsHelper.getInstance().put("SHOW_CALLSHOW_GUIDE", showCallShowGuide);
    }

    /**
     * Shared by getLockedFunction and setLockedFunction. It starts as null in each process, so the
     * first setter call in a process with a non-null value always writes.
     */
    public static String lockedFunctionCache;
    public static boolean isNewFlash() {
        return PrefsHelper.getInstance().get("NEWFLASH", true);
    }

    public static void setAgreePrivacyAgreement(String agreePrivacyAgreement) {
        PrefsHelper.getInstance().put("AGREEPRIVACYANDAGREEMENT", agreePrivacyAgreement);
    }

    /**
     * The timestamp moves only when the stored one is not today, so it marks the day's first
     * write. getFunNotifyToday uses that mark to decide whether the count still belongs to today.
     */
    public static void setFunNotifyToday(int times) {
        long lastNotify = PrefsHelper.getInstance().get("last_fun_notify_time", 0L);
        if (!DateUtils.isToday(lastNotify)) {
            PrefsHelper.getInstance().put("last_fun_notify_time", System.currentTimeMillis());
        }
        PrefsHelper.getInstance().put("fun_notify_today", times);
    }

    public static void clearFirstToResult() {
        PrefsHelper.getInstance().put("IS_FRIST_TO_RESULT", false);
    }

    public static void markKidGuideShown() {
        PrefsHelper.getInstance().put("kid_guide_first_show", false);
    }

    public static boolean shouldShowPrivacyRationale() {
        return PrefsHelper.getInstance().get("sp_show_p_s_r_d", true);
    }

    public static int getFunNotifyToday() {
        long lastUsage = PrefsHelper.getInstance().get("last_fun_notify_time", 0L);
        // The default 0L is the epoch, so on a fresh install this branch runs and returns 0.
        // Reading on a new day also zeroes the stored count, so the reset happens even if the
        // setter is never called that day.
        if (!DateUtils.isToday(lastUsage)) {
            PrefsHelper.getInstance().put("fun_notify_today", 0);
            return 0;
        } else {
            return PrefsHelper.getInstance().get("fun_notify_today", 0);
        }
    }

    public static void setPhotoSaveLocation(String path) {
        PrefsHelper.getInstance().put("PHOTO_SAVE_LOCATION", path);
    }

    public static boolean shouldShowRejuvenationGuide() {
        return PrefsHelper.getInstance().get("SHOW_REJUVENATION_GUIDE", false);
    }

    public static String getGuideSex() {
        return PrefsHelper.getInstance().get("guide_sex", "");
    }

    public static void setGuideSex(String guideSex) {
        PrefsHelper.getInstance().put("guide_sex", guideSex);
    }

    public static void setAdjustRetainTimes(int retainTimes) {
        PrefsHelper.getInstance().put("adjust_retain_times", retainTimes);
    }

    public static int getAdjustRetainTimes() {
        return PrefsHelper.getInstance().get("adjust_retain_times", 0);
    }

    public static int getRequestActiveFlag() {
        return PrefsHelper.getInstance().get("SHOULD_REQUEST_ACTIVE", 0);
    }

    public static boolean isKepAeInit() {
        // The "kep_ae" store is opened in multi-process mode, so the flag is visible across
        // processes. Its "init" and "kep_ae" keys are separate flags.
        return MMKV.mmkvWithID("kep_ae",MMKV.MULTI_PROCESS_MODE).decodeBool("init", false);
    }

    public static String getOpenDate() {
        return PrefsHelper.getInstance().get("open_date", "");
    }

    public static void setCameraUseCount(int count) {
        PrefsHelper.getInstance().put("camera_use_count", count);
    }

    public static void markKepAeInit() {
        MMKV.mmkvWithID("kep_ae",MMKV.MULTI_PROCESS_MODE).encode("init", true);
    }

    /**
     * This follows the same day-mark pattern as setFunNotifyToday, under its own keys, and
     * getFunUsageToday is its reader.
     */
    public static void recordFunUsage(int times) {
        long lastUsage = PrefsHelper.getInstance().get("last_fun_usage_time", 0L);
        if (!DateUtils.isToday(lastUsage)) {
            PrefsHelper.getInstance().put("last_fun_usage_time", System.currentTimeMillis());
        }
        PrefsHelper.getInstance().put("fun_usage_today", times);
    }

    public static void setInitDbDataSuccess(boolean isInitDbDataSuccess) {
        PrefsHelper.getInstance().put("INIT_DB_DATA_SUCCESS", isInitDbDataSuccess);
    }

    public static void setFilterResultRetainTimes(int retainTimes) {
        PrefsHelper.getInstance().put("filter_result_retain_times", retainTimes);
    }

    /**
     * Returns true only on the first call, because it then writes false. Every later call, across
     * restarts, returns false.
     */
    public static boolean consumeSplashAdShowFirst() {
        boolean firstB = PrefsHelper.getInstance().get("isSplashAdShowFirst", true);
        if (firstB) {
            PrefsHelper.getInstance().put("isSplashAdShowFirst", false);
        }
        return firstB;
    }

    public static int getFunUsageToday() {
        long lastUsage = PrefsHelper.getInstance().get("last_fun_usage_time", 0L);
        // As in getFunNotifyToday, a stale or missing timestamp zeroes the stored count and
        // returns 0.
        if (!DateUtils.isToday(lastUsage)) {
            PrefsHelper.getInstance().put("fun_usage_today", 0);
            return 0;
        } else {
            return PrefsHelper.getInstance().get("fun_usage_today", 0);
        }
    }

    public static void setOpenDate(String openDate) {
        PrefsHelper.getInstance().put("open_date", openDate);
    }

    public static void clearShowAgeGuide() {
        PrefsHelper.getInstance().put("SHOW_AGE_GUIDE", false);
    }

    public static boolean consumeSplashAdClickFirst() {
        boolean firstB = PrefsHelper.getInstance().get("isSplashAdClickFirst", true);
        if (firstB) {
            PrefsHelper.getInstance().put("isSplashAdClickFirst", false);
        }
        return firstB;
    }

    public static int getWallpaperGuideShowTimes() {
        return PrefsHelper.getInstance().get("WALLPAPER_GUIDE_SHOW_TIMES", 0);
    }

    public static void setWallpaperGuideShowTimes(int times) {
        PrefsHelper.getInstance().put("WALLPAPER_GUIDE_SHOW_TIMES", times);
    }

    public static int getTakePhotoRetainTimes() {
        return PrefsHelper.getInstance().get("takephoto_retain_times", 0);
    }

    public static void setFunUsage(int times) {
        PrefsHelper.getInstance().put("fun_usage", times);
    }

    public static int getFunUsage() {
        return PrefsHelper.getInstance().get("fun_usage", 0);
    }

    public static void setTakePhotoRetainTimes(int retainTimes) {
        PrefsHelper.getInstance().put("takephoto_retain_times", retainTimes);
    }

    public static boolean isAussFlag() {
        return PrefsHelper.getInstance().get("A_U_S_S_S", false);
    }

    public static void setWallpaperTimes(int times) {
        PrefsHelper.getInstance().put("WALLPAPER_TIMES", times);
    }

    public static void clearShowPrivacyRationale() {
        PrefsHelper.getInstance().put("sp_show_p_s_r_d", false);
    }

    public static int getFilterResultRetainTimes() {
        return PrefsHelper.getInstance().get("filter_result_retain_times", 0);
    }

    public static boolean isKepAeEnabled() {
        return MMKV.mmkvWithID("kep_ae",MMKV.MULTI_PROCESS_MODE).decodeBool("kep_ae", false);
    }

    public static int getWallpaperTimes() {
        return PrefsHelper.getInstance().get("WALLPAPER_TIMES", 0);
    }

    public static void setShowRejuvenationGuide(boolean showRjGuide) {
        PrefsHelper.getInstance().put("SHOW_REJUVENATION_GUIDE", showRjGuide);
    }

    public static void setFirstShowGuideItemId(int id) {
        PrefsHelper.getInstance().put("SpFirstShowGuideItemId", id);
    }

    public static int getFirstShowGuideItemId() {
        return PrefsHelper.getInstance().get("SpFirstShowGuideItemId", 0);
    }

    public static String getWallpaperVideoPath() {
        return PrefsHelper.getInstance().getString("wallpaper_video_path");
    }

    public static int getSelectedWallpaperResId() {
        // When nothing has been selected, -1 comes back rather than 0.
        return PrefsHelper.getInstance().get("SELECTED_WALLPAPER_RES_ID", -1);
    }

    public static int getMaxTextureSize() {
        return PrefsHelper.getInstance().get("MAX_TEXTURE_SIZE", 0);
    }

    public static boolean isFirstToResult() {
        return PrefsHelper.getInstance().get("IS_FRIST_TO_RESULT", true);
    }

    /**
     * Each distinct key gets its own one-shot flag under a prefixed name. For example, "camera"
     * uses "sp_first_key_camera" and returns true only on its first call.
     */
    public static boolean consumeSpFirstKey(String key) {
        boolean first = PrefsHelper.getInstance().get("sp_first_key_" + key, true);
        if (first) {
            PrefsHelper.getInstance().put("sp_first_key_" + key, false);
        }
        return first;
    }

    public static void clearFirstShowTakePhotoGuide() {
        PrefsHelper.getInstance().put("is_first_show_take_photo_guide", false);
    }

    public static String getOuterId() {
        return PrefsHelper.getInstance().get("outer_id","");
    }

    public static int getCameraUseCount() {
        return PrefsHelper.getInstance().get("camera_use_count",0);
    }

    public static boolean isSdStateSet() {
        return PrefsHelper.getInstance().get("S_D_ST_SS",false);
    }

    public static void setCommonResultRetainTimes(int retainTimes) {
        PrefsHelper.getInstance().put("common_result_retain_times",retainTimes);
    }

    /**
     * Returns the count after the increment, not before it. A stored 3 is saved and returned as 4.
     * A negative stored value is returned unchanged. At Integer.MAX_VALUE the increment wraps to
     * Integer.MIN_VALUE, and later calls stop incrementing.
     */
    public static int getAndIncrementCameraUseCount() {
        int count = getCameraUseCount();
        if (count >= 0) {
            setCameraUseCount(++count);
        }
        return count;
    }

    public static long getInstallTime() {
        return PrefsHelper.getInstance().get("sp_install_time_a", 0L);
    }

    // Stores the install time only once, on the first call
    public static void recordInstallTimeIfAbsent() {
        // Any non-positive value, including the default 0, counts as not yet recorded, so it gets
        // overwritten with the current time.
        if (getInstallTime() <= 0L) {
            PrefsHelper.getInstance().put("sp_install_time_a", System.currentTimeMillis());
        }
    }

    public static void setAppRetainInfo(String appRetainInfo) {
        PrefsHelper.getInstance().put("app_retain_info", appRetainInfo);
    }

    public static boolean isFirstShowTakePhotoGuide() {
        return PrefsHelper.getInstance().get("is_first_show_take_photo_guide", true);
    }

    /**
     * Clears the same key through markKidGuideShown. If markKidGuideShown was called earlier, this
     * returns false.
     */
    public static boolean consumeKidGuideFirstShow() {
        boolean first = PrefsHelper.getInstance().get("kid_guide_first_show", true);
        if (first) {
            markKidGuideShown();
        }
        return first;
    }

    public static void markKepAeEnabled() {
        MMKV.mmkvWithID("kep_ae",MMKV.MULTI_PROCESS_MODE).encode("kep_ae", true);
    }

    public static boolean isNewOpen() {
        return PrefsHelper.getInstance().get("NEWOPEN", true);
    }

    public static boolean consumePermissionResultFirst() {
        boolean firstB = PrefsHelper.getInstance().get("isPermissionResultFirst", true);
        if (firstB) {
            PrefsHelper.getInstance().put("isPermissionResultFirst", false);
        }
        return firstB;
    }

    public static String getAgreePrivacyAgreement() {
        return PrefsHelper.getInstance().getString("AGREEPRIVACYANDAGREEMENT");
    }

    public static String getPhotoSaveLocation() {
        // When no location is stored, the default is a "Camera" folder under Constants.ROOTPATH.
        return PrefsHelper.getInstance().get("PHOTO_SAVE_LOCATION", Constants.ROOTPATH + File.separator + "Camera");
    }

    public static String getLockedFunction() {
        // A null or empty cache triggers a read from the store. If nothing is stored,
        // "LockedFunctionUnknown" is loaded and kept in the cache.
        if (TextUtils.isEmpty(lockedFunctionCache)) {
            lockedFunctionCache = PrefsHelper.getInstance().get("us_pro_lk_fun","LockedFunctionUnknown");
        }
        return lockedFunctionCache;
    }

    public static boolean consumePermissionShowFirst() {
        boolean firstB = PrefsHelper.getInstance().get("isPermissionShowFirst", true);
        if (firstB) {
            PrefsHelper.getInstance().put("isPermissionShowFirst", false);
        }
        return firstB;
    }
    public static void clearNewFlash() {
        PrefsHelper.getInstance().put("NEWFLASH", false);
    }
    public static void clearNewOpen() {
        PrefsHelper.getInstance().put("NEWOPEN", false);
    }
    public static boolean shouldShowAgeGuide() {
        return PrefsHelper.getInstance().get("SHOW_AGE_GUIDE", true);
    }

    public static void setSelectedWallpaperResId(int selectedWallpaperResId) {
        PrefsHelper.getInstance().put("SELECTED_WALLPAPER_RES_ID", selectedWallpaperResId);
    }

    public static boolean isMainPageFirstOpen() {
        return PrefsHelper.getInstance().get("main_page_first_open", true);
    }

    /**
     * Daily counters of the splash: reset together on the first launch of a day.
     */
    public static void setSplashCount(int count) {
        PrefsHelper.getInstance().put("splash_count", count);
    }

    public static void setPopupCount(int count) {
        PrefsHelper.getInstance().put("popup_count", count);
    }

    public static int getPopupCount() {
        return PrefsHelper.getInstance().get("popup_count", 0);
    }

    public static void setWallpaperCount(int count) {
        PrefsHelper.getInstance().put("wallpaper_count", count);
    }

    public static void setOpenCount(int count) {
        PrefsHelper.getInstance().put("open_count", count);
    }

    /**
     * A pending popup entrance is read once: the flag is cleared by the read.
     */
    public static boolean isKidPopupPending() {
        boolean pending = PrefsHelper.getInstance().get("kid_popup_pending", false);
        if (pending) {
            PrefsHelper.getInstance().put("kid_popup_pending", false);
        }
        return pending;
    }

    public static boolean isOldPopupPending() {
        // Like isKidPopupPending, a true result clears the flag, so a second read returns false
        // until something sets it again.
        boolean pending = PrefsHelper.getInstance().get("old_popup_pending", false);
        if (pending) {
            PrefsHelper.getInstance().put("old_popup_pending", false);
        }
        return pending;
    }

    public static void markWallpaperFlag() {
        PrefsHelper.getInstance().put("wallpaper_flag", true);
    }

    public static String getDialogStyle() {
        return PrefsHelper.getInstance().get("dialog_style", "");
    }

    public static void setDialogStyle(String dialogStyle) {
        PrefsHelper.getInstance().put("dialog_style", dialogStyle);
    }

    /**
     * A result mask's watch-ad button was used.
     */
    public static void recordWatchAd() {
        PrefsHelper.getInstance().put("watch_ad_clicked", true);
    }

    /**
     * Once the user has used a watch-ad button, a result mask shows its loading frames instead of
     * the pulsing button.
     */
    public static boolean shouldShowLoading() {
        return PrefsHelper.getInstance().get("watch_ad_clicked", false);
    }

    public static int getCommonResultRetainTimes() {
        return PrefsHelper.getInstance().get("common_result_retain_times", 0);
    }

    /**
     * A new user is one whose first launch (the stored install time) was today.
     */
    public static boolean isNewUser() {
        // Until recordInstallTimeIfAbsent has run, the stored time is the default 0 (the epoch),
        // so this returns false.
        return DateUtils.isToday(getInstallTime());
    }
}
