/*
 * Implements a DynamiteModule version policy: it reads the module's local version, asks the
 * delegate's zza for a second version, and records how the two compare as 0, -1 or 1 in the
 * returned zzb.
 */
package com.pelmero.relaxed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleVersionPolicy implements DynamiteModule.VersionPolicy {
    @Override
    public final DynamiteModule.VersionPolicy.zzb zza(Context context, String moduleId, DynamiteModule.VersionPolicy.zza selectorDelegate) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.zzb resultWrapper = new DynamiteModule.VersionPolicy.zzb();
        resultWrapper.zziq = selectorDelegate.getLocalVersion(context, moduleId);
        // The only difference between the two zza calls is the third argument: false when a local
        // version was found, true when it was 0.
        if (resultWrapper.zziq != 0) {
            resultWrapper.zzir = selectorDelegate.zza(context, moduleId, false);
        } else {
            resultWrapper.zzir = selectorDelegate.zza(context, moduleId, true);
        }
        // Both zero gives 0. A tie gives -1: local 5 against 5 yields -1. Only a strictly larger
        // second value, such as local 3 against 7, yields 1.
        if (resultWrapper.zziq == 0 && resultWrapper.zzir == 0) {
            resultWrapper.zzis = 0;
        } else if (resultWrapper.zziq >= resultWrapper.zzir) {
            resultWrapper.zzis = -1;
        } else {
            resultWrapper.zzis = 1;
        }
        return resultWrapper;
    }
}
