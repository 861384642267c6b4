package com.pelmero.relaxed;

/**
 * A layer of an animation, which content is drawn on.
 */
public class Layer {
}
