/*
 * Process-wide static holder for two on/off flags and two names, one pair for aes and one for uls.
 * Until the setters are called, the values stay at Java's defaults, false and null.
 */
package com.ui.ads;

public class AdConfig {
    public static boolean aesEnabled;
    public static boolean ulsEnabled;
    public static String aesName;
    public static String ulsName;

    public static String getAesName() {
        return aesName;
    }

    public static String getUlsName() {
        return ulsName;
    }

    public static boolean isAesEnabled() {
        return aesEnabled;
    }

    public static boolean isUlsEnabled() {
        return ulsEnabled;
    }

    public static void setAesEnabled(boolean aesEnabled) {
        AdConfig.aesEnabled = aesEnabled;
    }

    public static void setAesName(String aesName) {
        AdConfig.aesName = aesName;
    }

    public static void setUlsEnabled(boolean ulsEnabled) {
        AdConfig.ulsEnabled = ulsEnabled;
    }

    public static void setUlsName(String ulsName) {
        AdConfig.ulsName = ulsName;
    }
}
