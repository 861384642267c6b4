package com.pelmero.relaxed;

/**
 * The animated opacity of a fill.
 */
public class OpacityValue {
}
