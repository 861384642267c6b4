package com.pelmero.relaxed;

import com.google.android.gms.internal.firebase_ml.zzid;
import com.google.android.gms.internal.firebase_ml.zzig;
import com.google.android.gms.internal.firebase_ml.zzih;
import com.google.android.gms.internal.firebase_ml.zzin;
import com.google.firebase.ml.common.FirebaseMLException;

import java.util.concurrent.Callable;

public final class MlTaskCallable implements Callable {
    public final zzih holder;
    public final zzin request;
    public final zzig options;
    public final zzid parser;

    public MlTaskCallable(zzih holder, zzin request, zzid parser, zzig options) {
        this.holder = holder;
        this.request = request;
        this.parser = parser;
        this.options = options;
    }

    @Override
    public final Object call() throws FirebaseMLException {
        zzih.zza(this.holder).zzf(this.request);
        return this.parser.zza(this.options);
    }
}
