package com.pelmero.relaxed;

import android.text.TextUtils;

/**
 * Splits an ad platform name as the loaders name them ("<source>_<type>", e.g. "tt_splash") into
 * the source and type fields of the reports.
 */
public class AdSourceResolver {
    public static String resolveSource(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return "";
        }
        // Splits at the first underscore only. For example, "a_b_c" gives "a" and "b_c", and "gdt"
        // gives "gdt" and "".
        int split = platform.indexOf('_');
        return split < 0 ? platform : platform.substring(0, split);
    }

    public static String resolveType(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return "";
        }
        int split = platform.indexOf('_');
        return split < 0 ? "" : platform.substring(split + 1);
    }
}
