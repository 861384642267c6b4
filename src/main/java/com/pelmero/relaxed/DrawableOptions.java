package com.pelmero.relaxed;

/**
 * The options a drawable is built with.
 */
public class DrawableOptions {
}
