package com.pelmero.relaxed;

/**
 * Marks a splash ad of another SDK.
 */
public interface SplashAdOther {
}
