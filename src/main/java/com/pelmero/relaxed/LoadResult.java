package com.pelmero.relaxed;

/**
 * The outcome of a load.
 */
public class LoadResult {
}
