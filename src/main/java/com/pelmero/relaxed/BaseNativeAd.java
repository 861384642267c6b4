package com.pelmero.relaxed;

/**
 * A self-rendered (native) ad: the app lays out its material and registers the views for clicks.
 */
public abstract class BaseNativeAd extends AbstractAdLoader {
}
