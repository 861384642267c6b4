/*
 * Walks one JSON object key by key, keeping a path animation or separate x and y float animations,
 * and wraps the result in AnimatedPoint.
 */
package com.pelmero.relaxed;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.AnimatablePathValueParser;
import com.airbnb.lottie.parser.AnimatableValueParser;

import java.io.IOException;

/**
 * Reads an animated point: a path under "k", or x and y animated apart.
 */
public class AnimatablePointParser {

    public static AnimatedPoint<PointF, PointF> parsePoint(JsonReader reader, ParseContext context)
            throws IOException {
        AnimatableValue<PointF, PointF> path = null;
        AnimatableFloatValue x = null;
        AnimatableFloatValue y = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                // When k is present its path wins, and any x or y read is ignored.
                case "k":
                    path = AnimatablePathValueParser.parse(reader, context.composition);
                    break;
                case "x":
                    // A string value is an expression: it is skipped with a warning on the
                    // composition, and that axis stays null.
                    if (reader.peek() == JsonToken.STRING) {
                        reader.skipValue();
                        context.composition.addWarning("Lottie doesn't support expressions.");
                    } else {
                        x = AnimatableValueParser.parseFloat(reader, context.composition);
                    }
                    break;
                case "y":
                    if (reader.peek() == JsonToken.STRING) {
                        reader.skipValue();
                        context.composition.addWarning("Lottie doesn't support expressions.");
                    } else {
                        y = AnimatableValueParser.parseFloat(reader, context.composition);
                    }
                    break;
                // Unknown keys are skipped so the reader stays positioned at the next name.
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Without k, x and y are combined into a split-dimension value; either may be null if it
        // was missing or was an expression.
        return new AnimatedPoint<>(path != null ? path : new AnimatableSplitDimensionPathValue(x, y));
    }
}
