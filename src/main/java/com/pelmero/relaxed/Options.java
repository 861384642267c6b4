package com.pelmero.relaxed;

/**
 * The options of one load, as a transformation receives them.
 */
public final class Options {
}
