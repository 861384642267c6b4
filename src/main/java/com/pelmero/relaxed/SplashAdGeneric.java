package com.pelmero.relaxed;

/**
 * Marks a splash ad of no particular SDK.
 */
public interface SplashAdGeneric {
}
