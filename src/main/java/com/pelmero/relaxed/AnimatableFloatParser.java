/*
 * Both methods hand the reader to Lottie's AnimatableValueParser with the composition from
 * context, and wrap what it returns in AnimatedFloat.
 */
package com.pelmero.relaxed;

import android.util.JsonReader;

import com.airbnb.lottie.parser.AnimatableValueParser;

import java.io.IOException;

/**
 * Reads an animated float; isDp scales it by the screen density.
 */
public class AnimatableFloatParser {

    public static AnimatedFloat parseFloat(JsonReader reader, ParseContext context, boolean isDp)
            throws IOException {
        return new AnimatedFloat(AnimatableValueParser.parseFloat(reader, context.composition, isDp));
    }

    /**
     * Uses the library's own overload, which takes no isDp flag.
     */
    public static AnimatedFloat parseFloatDefault(JsonReader reader, ParseContext context)
            throws IOException {
        return new AnimatedFloat(AnimatableValueParser.parseFloat(reader, context.composition));
    }
}
