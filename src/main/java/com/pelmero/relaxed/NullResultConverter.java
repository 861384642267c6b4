package com.pelmero.relaxed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;

public final class NullResultConverter implements PendingResultUtil.ResultConverter {

    @Override
    public final Object convert(Result unused) {
        return null;
    }

}
