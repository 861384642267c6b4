package com.pelmero.relaxed;

/**
 * The attributes of an image being decoded, passed along with it.
 */
public class DecodeOptions {
}
