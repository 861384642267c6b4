package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * Parses the settings JSON into a fresh AppSettings each call, so no values carry over from an
 * earlier parse.
 */
public class FeatureConfigProvider extends ConfigModel<FeatureConfigProvider.AppSettings> {

    @Override
    public FeatureConfigProvider.AppSettings parseSettings(@NonNull JSONObject json) {
        return AppSettings.fromJson(json);
    }

    public static class AppSettings extends ConfigItem {
        public int unlockFunEffect;// unlock_fun_effect
        public boolean permissionReadPhone;
        public boolean keepAlive;// keep_alive
        public String lockFunctions;//lock_functions
        public boolean rateGuideOn;// rateguide_on
        public int cufton;// cufton
        public boolean privacyDialogSwitch;// privacy_dialog_switch
        public int funGuideCount;// fun_guide_count
        public int kidGuideSex = 0;// kid_guide_sex
        public boolean stopService;// stop_service
        public int rateAfterCount = 2;// rate_after_count
        public int checkSwitch;// check_switch
        public boolean wallpaperSwitchHuawei;// wallpaper_switch_huawei
        public boolean wallpaperSwitchMi;// wallpaper_switch_mi
        public boolean wallpaperSwitchOppo;// wallpaper_switch_oppo
        public boolean wallpaperSwitchVivo;// wallpaper_switch_vivo
        public boolean wallpaperSwitchEnabled = true;// wallpaper_switch

        /**
         * Every assigned field takes its optX fallback when the key is missing, so those fallbacks
         * override the field initializers.
         */
        public static AppSettings fromJson(@NonNull JSONObject json) {
            AppSettings settings = new AppSettings();
            settings.parseFields(json);
            return settings;
        }

        @Override
        public void parseFields(@NonNull JSONObject json) {
            super.parseFields(json);
            json.optInt("age_guide_sex", 0);
            kidGuideSex = json.optInt("kid_guide_sex", 0);
            // With no fallback given, org.json returns an empty string rather than null when the
            // key is missing.
            lockFunctions = json.optString("lock_functions");
            // The fallback is 1, so isCheckSwitch is true when the key is absent.
            checkSwitch = json.optInt("check_switch", 1);
            json.optString("fun_guide1", "");
            json.optString("fun_guide2", "");
            json.optString("fun_guide3", "");
            cufton = json.optInt("cufton", 0);
            // Each flag is true only when its value is exactly 1; 0, 2 or any other number reads
            // as false.
            rateGuideOn = json.optInt("rateguide_on", 0) == 1;
            rateAfterCount = json.optInt("rate_after_count", 2);
            funGuideCount = json.optInt("fun_guide_count", 2);
            unlockFunEffect = json.optInt("unlock_fun_effect", 3);
            wallpaperSwitchEnabled = json.optInt("wallpaper_switch", 1) == 1;
            json.optInt("result_retain_switch", 1);
            wallpaperSwitchHuawei = json.optInt("wallpaper_switch_huawei", 1) == 1;
            // Oppo falls back to off when the key is missing, while the Huawei, Vivo and Mi
            // switches fall back to on.
            wallpaperSwitchOppo = json.optInt("wallpaper_switch_oppo", 0) == 1;
            wallpaperSwitchVivo = json.optInt("wallpaper_switch_vivo", 1) == 1;
            wallpaperSwitchMi = json.optInt("wallpaper_switch_mi", 1) == 1;
            permissionReadPhone = json.optInt("permission_read_phone", 0) == 1;
            privacyDialogSwitch = json.optInt("privacy_dialog_switch", 1) == 1;
            json.optInt("ks_tab_open", 0);
            json.optInt("baidu_tab_open", 0);
            stopService = json.optInt("stop_service", 0) == 1;
            keepAlive = json.optInt("keep_alive", 0) == 1;
        }

        public boolean isPrivacyDialogSwitch() {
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

        /**
         * cufton is kept as an int, and only the value 1 counts as on.
         */
        public boolean isCufton() {
            return cufton == 1;
        }

        public int getFunGuideCount() {
            return funGuideCount;
        }

        public boolean isPermissionReadPhoneEnabled() {
            return permissionReadPhone;
        }

        public boolean isPermissionReadPhone() {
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
