/*
 * Builds a Lottie PolystarShape from the fields of one JSON object by streaming key/value pairs
 * from a JsonReader. Each animated value is handed to AnimatableFloatParser or
 * AnimatablePointParser along with the shared ParseContext.
 */
package com.pelmero.relaxed;

import android.graphics.PointF;
import android.util.JsonReader;

import com.airbnb.lottie.model.content.PolystarShape;

import java.io.IOException;

public class PolystarJsonParser {

    /**
     * The reader must already be inside the object, since this method neither opens nor closes it;
     * it stops when hasNext reports the object's end and leaves the closing brace to the caller.
     */
    public static PolystarShape parsePolystarShape(JsonReader reader, ParseContext context)
            throws IOException {
        // Any key absent from the JSON leaves its field null in the returned shape; a repeated key
        // keeps its last value.
        String name = null;
        PolystarShape.Type type = null;
        AnimatedFloat points = null;
        AnimatedPoint<PointF, PointF> position = null;
        AnimatedFloat rotation = null;
        AnimatedFloat innerRadius = null;
        AnimatedFloat outerRadius = null;
        AnimatedFloat innerRoundedness = null;
        AnimatedFloat outerRoundedness = null;

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "nm":
                    name = reader.nextString();
                    break;
                case "sy":
                    type = PolystarShape.Type.forValue(reader.nextInt());
                    break;
                case "pt":
                    points = AnimatableFloatParser.parseFloat(reader, context, false);
                    break;
                case "p":
                    position = AnimatablePointParser.parsePoint(reader, context);
                    break;
                case "r":
                    rotation = AnimatableFloatParser.parseFloat(reader, context, false);
                    break;
                case "ir":
                    // The two radii use parseFloatDefault, while points, rotation and both
                    // roundness values use parseFloat with false.
                    innerRadius = AnimatableFloatParser.parseFloatDefault(reader, context);
                    break;
                case "or":
                    outerRadius = AnimatableFloatParser.parseFloatDefault(reader, context);
                    break;
                case "is":
                    innerRoundedness = AnimatableFloatParser.parseFloat(reader, context, false);
                    break;
                case "os":
                    outerRoundedness = AnimatableFloatParser.parseFloat(reader, context, false);
                    break;
                default:
                    // Unknown keys are skipped whole so the next nextName call lands on a key
                    // rather than inside a value.
                    reader.skipValue();
                    break;
            }
        }

        return new PolystarShape(
                name, type, points, position, rotation, innerRadius, outerRadius, innerRoundedness, outerRoundedness);
    }
}
