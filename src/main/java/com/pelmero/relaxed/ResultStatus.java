package com.pelmero.relaxed;

import com.google.android.gms.internal.firebase_ml.zznu;

public interface ResultStatus {
    boolean isReady();

    zznu getResult();

    int getCount();

}
