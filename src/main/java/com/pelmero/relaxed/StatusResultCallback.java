package com.pelmero.relaxed;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback extends PendingResultBase {

    public final ResultHolder resultHolder;

    public StatusResultCallback(ResultHolder resultHolder) {
        super(null);
        this.resultHolder = resultHolder;
    }

    @Override
    public final void zza(Status status) {
        resultHolder.setResult(status);
    }

}
