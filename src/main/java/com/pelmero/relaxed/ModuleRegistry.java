/*
 * Abstract Glide app module: subclasses must supply component classes, and getOptions returns null
 * unless overridden.
 */
package com.pelmero.relaxed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

public abstract class ModuleRegistry extends AppGlideModule
{
    @NonNull
    public abstract Set<Class<?>> getComponentClasses();

    @Nullable
    public ModuleOptions.Options getOptions() {
        return null;
    }

}
