package com.pelmero.relaxed;

/**
 * Passed along with an image being decoded.
 */
public interface DecodeListener {
}
