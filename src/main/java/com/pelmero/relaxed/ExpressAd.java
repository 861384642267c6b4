package com.pelmero.relaxed;

/**
 * Marks a template (express) ad.
 */
public interface ExpressAd {
}
