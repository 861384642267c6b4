// Plain stand-in of the ad SDK's internal StringUtils.
package com.kwad.sdk.utils;

import java.util.Locale;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 9999 stays "9999"; 12345 becomes "1.2w" (ten thousands); nothing played gives "". */
	public static String formatCount(long count) {
		if (count <= 0) {
			return "";
		}
		if (count < 10000) {
			return String.valueOf(count);
		}
		return String.format(Locale.US, "%.1fw", count / 10000f);
	}
}
