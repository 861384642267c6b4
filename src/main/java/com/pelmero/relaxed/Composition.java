package com.pelmero.relaxed;

/**
 * An animation loaded from its file.
 */
public class Composition {
}
