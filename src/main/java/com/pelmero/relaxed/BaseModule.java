package com.pelmero.relaxed;

/**
 * A module that adds components to the image loader.
 */
public abstract class BaseModule {
}
