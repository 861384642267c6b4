package com.pelmero.relaxed.imageloader;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all Glide configuration comes from AppGlideModule.
 */
public final class GlideAPPModule extends AppGlideModule {
}
