/*
 * Shared zzgd instance whose zzh accepts an int exactly when zzca.zzb.zzc.zzp returns a non-null
 * value for it.
 */
package com.pelmero.relaxed;

import com.google.android.gms.internal.vision.zzca;
import com.google.android.gms.internal.vision.zzgd;

public final class KnownValueFilter implements zzgd {
    public static final zzgd INSTANCE = new KnownValueFilter();

    @Override
    public final boolean zzh(int value) {
        return zzca.zzb.zzc.zzp(value) != null;
    }
}
