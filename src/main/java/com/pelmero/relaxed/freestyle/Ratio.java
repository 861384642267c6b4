package com.pelmero.relaxed.freestyle;

/**
 * Canvas aspect ratios (width / height), indexed by the enum's ordinal.
 */
public class Ratio {
    public enum RATIO {
        RATIO_1_1
    }

    /**
     * Entry i belongs to RATIO.values()[i]; a ratio and its enum constant are added together, in
     * the same place.
     */
    public static final float[] ratios = {1f};
}
