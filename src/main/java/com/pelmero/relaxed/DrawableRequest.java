package com.pelmero.relaxed;

/**
 * A request for a drawable.
 */
public class DrawableRequest {
}
