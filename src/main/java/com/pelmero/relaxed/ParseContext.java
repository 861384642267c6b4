package com.pelmero.relaxed;

import com.airbnb.lottie.LottieComposition;

/**
 * The composition a parser reads values into.
 */
public class ParseContext {

    public final LottieComposition composition;

    public ParseContext(LottieComposition composition) {
        // Set once; parsers read the composition from here.
        this.composition = composition;
    }
}
