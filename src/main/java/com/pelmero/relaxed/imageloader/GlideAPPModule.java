package com.pelmero.relaxed.imageloader;

import com.pelmero.relaxed.BaseGlideModule;

/**
 * Empty subclass; all Glide configuration comes from BaseGlideModule.
 */
public final class GlideAPPModule extends BaseGlideModule {
}
