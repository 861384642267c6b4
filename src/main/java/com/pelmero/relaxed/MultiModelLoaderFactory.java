package com.pelmero.relaxed;

/**
 * What a ModelLoaderFactory builds its loader in.
 */
public class MultiModelLoaderFactory {
}
