package com.pelmero.relaxed;

import com.google.android.gms.common.api.Status;

/**
 * A pending result that receives its status through zza.
 */
public abstract class PendingResultBase {

    public final Object owner;

    public PendingResultBase(Object owner) {
        this.owner = owner;
    }

    /**
     * Subclasses receive the status through zza.
     */
    public abstract void zza(Status status);
}
