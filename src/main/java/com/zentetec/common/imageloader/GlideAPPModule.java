/*
 * Glide module that hands GlideConfig a builder set for ARGB_8888 decoding, the default options,
 * and memory and disk cache calls. On Android 8 (O) and later it also turns hardware bitmaps off.
 * buildGlideBuilder is static, so the same configured builder can also be made outside
 * applyOptions.
 */
package com.zentetec.common.imageloader;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.load.DecodeFormat;
import com.pelmero.relaxed.GlideBuilder;
import com.pelmero.relaxed.GlideConfig;
import com.pelmero.relaxed.GlideModule;
import com.pelmero.relaxed.GlideOptions;

/**
 * 缓存模块
 */
public final class GlideAPPModule extends GlideModule {
    @Override
    public void applyOptions(Context context, GlideConfig glideBuilder) {
        GlideBuilder builder = buildGlideBuilder();
        glideBuilder.setBuilder(builder);
    }

    public static GlideBuilder buildGlideBuilder() {
        GlideBuilder builder = (GlideBuilder) new GlideBuilder()
                .setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .setDefaultOptions(GlideOptions.DEFAULT_OPTIONS)
                // Memory Cache 缓存配置
                .setMemoryCache()
                // Disk Cache 配置
                .setDiskCache()
                .build();
        // Hardware bitmaps exist only from API 26 (O), so the disallow call is made only there;
        // older versions get the builder unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? builder.disallowHardwareConfig() : builder;
    }
}
