package com.pelmero.relaxed;

/**
 * An animated value a gradient carries but does not draw with (highlight length and angle).
 */
public class ExtraValue {
}
