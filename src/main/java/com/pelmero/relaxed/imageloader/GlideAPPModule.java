package com.pelmero.relaxed.imageloader;

import com.pelmero.relaxed.BaseModule;

/**
 * Empty subclass; all Glide configuration comes from BaseModule.
 */
public final class GlideAPPModule extends BaseModule {
}
