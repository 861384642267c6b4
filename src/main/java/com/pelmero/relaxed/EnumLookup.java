/*
 * Implements zzck by passing the int straight to zzge.zzs.zzc.zzba and returning its zzcj result.
 */
package com.pelmero.relaxed;

import com.google.android.gms.internal.clearcut.zzcj;
import com.google.android.gms.internal.clearcut.zzck;
import com.google.android.gms.internal.clearcut.zzge;

public final class EnumLookup implements zzck {
    @Override
    public final zzcj zzb(int i) {
        return zzge.zzs.zzc.zzba(i);
    }
}
