package com.pelmero.relaxed;

import java.util.Random;

/**
 * Lets a given percent of the load attempts through.
 */
public class LoadRateChecker {
    public static final Random RANDOM = new Random();

    public static boolean isRateAllowed(int ratePercent) {
        // nextInt(100) gives 0 to 99: 0 never passes, 100 always does.
        return RANDOM.nextInt(100) < ratePercent;
    }
}
