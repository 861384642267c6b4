package com.pelmero.relaxed;

import java.util.Locale;

/**
 * A play time in milliseconds as the statistics report it: seconds with one decimal.
 */
public class DurationFormatter {
    public static String format(long millis) {
        // Locale.US keeps the decimal point a dot on every device locale. For example, 1234 ms
        // gives "1.2".
        return String.format(Locale.US, "%.1f", millis / 1000f);
    }
}
