package com.pelmero.relaxed;

/**
 * The image display listener under the name some screens use.
 */
public interface SketchDisplayListener extends ImageDisplayListener {
}
