package com.pelmero.relaxed;

import android.database.ContentObserver;
import android.os.Handler;

import com.google.android.gms.internal.clearcut.zzab;

public final class ChangeObserver extends ContentObserver {

    public final zzab ownerClient;

    // The handler argument is not used; the observer is created without one.
    public ChangeObserver(zzab clearcutLoggerApi, Handler handler) {
        // With no handler, onChange is delivered on whatever thread dispatches the notification,
        // not on a Looper thread.
        super(null);
        this.ownerClient = clearcutLoggerApi;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.ownerClient.zzh();
        zzab.zza(this.ownerClient);
    }
}
