/*
 * Turns a JSON config object into an AppSettings holder of flags, counts and one string, then
 * serves it through the FeatureItem and RateConfig views and plain getters. parseSettings hands
 * the JSON to AppSettings.fromJson, which makes a new instance and runs parseFields. There the
 * base class reads its own keys first, then each key here is read with optInt or optString and a
 * default, and most integer switches become booleans by testing for exactly 1. The getters only
 * read fields, and several of them return the same field under different names.
 */
package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * The type parameter makes AppSettings the settings object that parseSettings produces for this
 * model.
 */
public class FeatureConfigProvider extends ConfigModel<FeatureConfigProvider.AppSettings> {

    /**
     * The feature switches of the splash (config 139).
     */
    public interface FeatureItem {
        /**
         * AppSettings answers this from wallpaper_switch, which is true when the key is missing.
         */
        boolean isGuideEnabled();

        boolean isLabelEnabled();

        boolean isLiveEnabled();

        boolean isPopupEnabled();

        boolean isSplashEnabledFlag();

        boolean isWallpaperCheck();

        boolean isAgreeSkip();

        boolean isPhoneStateRequired();

        boolean isWallpaperOk();

        boolean isRewardEnabled();

        boolean isKsTabOpen();
    }

    /**
     * The rate guide switch and the uses it waits for (config 142).
     */
    public interface RateConfig {
        /**
         * AppSettings returns the rateguide_on flag, which is true only when the JSON holds the
         * integer 1.
         */
        boolean isEnabled();

        /**
         * AppSettings returns rate_after_count, which is 2 when the key is missing.
         */
        int getThreshold();
    }

    @Override
    public FeatureConfigProvider.AppSettings parseSettings(@NonNull JSONObject json) {
        // Each call builds a new AppSettings; no earlier result is reused.
        return AppSettings.fromJson(json);
    }

    /**
     * One instance backs both interfaces, so a caller holding it as FeatureItem or RateConfig sees
     * the same parsed fields.
     */
    public static class AppSettings extends ConfigItem implements FeatureItem, RateConfig {
        public int unlockFunEffect;// unlock_fun_effect
        public boolean permissionReadPhone;
        public boolean keepAlive;// keep_alive
        public String lockFunctions;//lock_functions
        public boolean rateGuideOn;// rateguide_on
        public int cufton;// cufton
        public boolean privacyDialogSwitch;// privacy_dialog_switch
        public int funGuideCount;// fun_guide_count
        /**
         * The initial values of kidGuideSex, rateAfterCount and wallpaperSwitchEnabled only hold
         * until parseFields runs, which overwrites them with its own defaults (0, 2 and true).
         */
        public int kidGuideSex = 0;// kid_guide_sex
        public boolean stopService;// stop_service
        public int rateAfterCount = 2;// rate_after_count
        public int checkSwitch;// check_switch
        public boolean wallpaperSwitchHuawei;// wallpaper_switch_huawei
        public boolean wallpaperSwitchMi;// wallpaper_switch_mi
        public boolean wallpaperSwitchOppo;// wallpaper_switch_oppo
        public boolean wallpaperSwitchVivo;// wallpaper_switch_vivo
        public boolean wallpaperSwitchEnabled = true;// wallpaper_switch
        public boolean wallpaperLabel;// wallpaper_label
        public boolean wallpaperLive;// wallpaper_live
        public boolean wallpaperPopup;// wallpaper_popup
        public boolean wallpaperSplash;// wallpaper_splash
        public boolean wallpaperOk;// wallpaper_ok
        public boolean rewardSwitch;// reward_switch
        public boolean ksTabOpen;// ks_tab_open

        public static AppSettings fromJson(@NonNull JSONObject json) {
            AppSettings settings = new AppSettings();
            settings.parseFields(json);
            return settings;
        }

        @Override
        public void parseFields(@NonNull JSONObject json) {
            // Runs first so the base ConfigItem reads its own keys from the same JSON before these
            // fields are set.
            super.parseFields(json);
            json.optInt("age_guide_sex", 0);
            kidGuideSex = json.optInt("kid_guide_sex", 0);
            lockFunctions = json.optString("lock_functions");
            // check_switch defaults to 1, so isCheckSwitch and isWallpaperCheck are true when the
            // key is absent; any other number, such as 2, makes them false.
            checkSwitch = json.optInt("check_switch", 1);
            json.optString("fun_guide1", "");
            json.optString("fun_guide2", "");
            json.optString("fun_guide3", "");
            cufton = json.optInt("cufton", 0);
            // Flag keys are compared to 1: a JSON value of 1 gives true, while 0, 2 or -1 give
            // false, and a missing key takes the default given here before the test.
            rateGuideOn = json.optInt("rateguide_on", 0) == 1;
            rateAfterCount = json.optInt("rate_after_count", 2);
            funGuideCount = json.optInt("fun_guide_count", 2);
            unlockFunEffect = json.optInt("unlock_fun_effect", 3);
            wallpaperSwitchEnabled = json.optInt("wallpaper_switch", 1) == 1;
            json.optInt("result_retain_switch", 1);
            // Vendor defaults differ: a missing Huawei, Vivo or Mi key reads as true, and a
            // missing Oppo key reads as false.
            wallpaperSwitchHuawei = json.optInt("wallpaper_switch_huawei", 1) == 1;
            wallpaperSwitchOppo = json.optInt("wallpaper_switch_oppo", 0) == 1;
            wallpaperSwitchVivo = json.optInt("wallpaper_switch_vivo", 1) == 1;
            wallpaperSwitchMi = json.optInt("wallpaper_switch_mi", 1) == 1;
            permissionReadPhone = json.optInt("permission_read_phone", 0) == 1;
            // privacy_dialog_switch defaults to 1, so it is true unless the JSON sets another
            // value.
            privacyDialogSwitch = json.optInt("privacy_dialog_switch", 1) == 1;
            ksTabOpen = json.optInt("ks_tab_open", 0) == 1;
            json.optInt("baidu_tab_open", 0);
            stopService = json.optInt("stop_service", 0) == 1;
            keepAlive = json.optInt("keep_alive", 0) == 1;
            wallpaperLabel = json.optInt("wallpaper_label", 0) == 1;
            wallpaperLive = json.optInt("wallpaper_live", 0) == 1;
            wallpaperPopup = json.optInt("wallpaper_popup", 0) == 1;
            wallpaperSplash = json.optInt("wallpaper_splash", 0) == 1;
            wallpaperOk = json.optInt("wallpaper_ok", 0) == 1;
            rewardSwitch = json.optInt("reward_switch", 0) == 1;
        }

        @Override
        public boolean isGuideEnabled() {
            return wallpaperSwitchEnabled;
        }

        @Override
        public boolean isLabelEnabled() {
            return wallpaperLabel;
        }

        @Override
        public boolean isLiveEnabled() {
            return wallpaperLive;
        }

        @Override
        public boolean isPopupEnabled() {
            return wallpaperPopup;
        }

        @Override
        public boolean isSplashEnabledFlag() {
            return wallpaperSplash;
        }

        @Override
        public boolean isWallpaperCheck() {
            // Same result as isCheckSwitch, true only when check_switch is 1.
            return isCheckSwitch();
        }

        @Override
        public boolean isAgreeSkip() {
            // Returns the privacy_dialog_switch flag, the same field that isPrivacyDialogEnabled
            // returns.
            return privacyDialogSwitch;
        }

        @Override
        public boolean isPhoneStateRequired() {
            return permissionReadPhone;
        }

        @Override
        public boolean isWallpaperOk() {
            return wallpaperOk;
        }

        @Override
        public boolean isRewardEnabled() {
            return rewardSwitch;
        }

        @Override
        public boolean isKsTabOpen() {
            return ksTabOpen;
        }

        @Override
        public boolean isEnabled() {
            return rateGuideOn;
        }

        @Override
        public int getThreshold() {
            return rateAfterCount;
        }

        public boolean isPrivacyDialogSwitch() {
            // Returns the wallpaper_switch flag, as isGuideEnabled does; the privacy_dialog_switch
            // value comes from isPrivacyDialogEnabled or isAgreeSkip.
            return wallpaperSwitchEnabled;
        }

        public int getUnlockFunEffect() {
            return unlockFunEffect;
        }

        public boolean isKeepAlive() {
            return keepAlive;
        }

        public String getLockFunctions() {
            return lockFunctions;
        }

        public boolean isRateGuideOnFlag() {
            return rateGuideOn;
        }

        public boolean isCufton() {
            // cufton is kept as an int, and only 1 counts as on, so a stored 2 returns false.
            return cufton == 1;
        }

        public int getFunGuideCount() {
            return funGuideCount;
        }

        public boolean isPermissionReadPhoneEnabled() {
            return permissionReadPhone;
        }

        public boolean isPermissionReadPhone() {
            // Returns the wallpaper_switch_vivo flag; the permission_read_phone value comes from
            // isPermissionReadPhoneEnabled or isPhoneStateRequired.
            return wallpaperSwitchVivo;
        }

        public int getKidGuideSex() {
            return kidGuideSex;
        }

        public boolean isStopService() {
            return stopService;
        }

        public boolean isWallpaperSwitchHuawei() {
            return wallpaperSwitchHuawei;
        }

        /**
         * Same field that getThreshold returns through RateConfig.
         */
        public int getRateAfterCount() {
            return rateAfterCount;
        }

        public boolean isWallpaperSwitchMi() {
            return wallpaperSwitchMi;
        }

        public boolean isWallpaperSwitchOppoFlag() {
            return wallpaperSwitchOppo;
        }

        public boolean isCheckSwitch() {
            return checkSwitch == 1;
        }

        public boolean isPrivacyDialogEnabled() {
            return privacyDialogSwitch;
        }
    }
}
