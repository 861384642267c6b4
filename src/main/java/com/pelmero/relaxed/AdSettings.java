package com.pelmero.relaxed;

/**
 * The app-wide switch of the full-screen ads.
 */
public class AdSettings {
    /**
     * On by default. A mutable static, so any code may switch it off.
     */
    public static boolean enabled = true;
}
