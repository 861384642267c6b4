package com.pelmero.relaxed;

/**
 * The animated colours and stops of a gradient.
 */
public class GradientColors {
}
