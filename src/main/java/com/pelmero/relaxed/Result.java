package com.pelmero.relaxed;

/**
 * What a cancellable future gives when it ends.
 */
public class Result {
}
