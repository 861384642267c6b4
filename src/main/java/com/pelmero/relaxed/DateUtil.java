package com.pelmero.relaxed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class DateUtil {

    /**
     * Today in the given pattern, e.g. "yyyyMMdd".
     */
    public static String format(String pattern) {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
