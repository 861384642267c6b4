package com.pelmero.relaxed;

import com.google.android.gms.auth.api.proxy.ProxyResponse;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth.zzaj;

/**
 * The binder callbacks handed to the proxy service for one ProxyRequestTask; the response
 * becomes the task's result.
 */
public final class ProxyResultCallbacks extends zzaj {

    public final ProxyRequestTask task;

    public ProxyResultCallbacks(ProxyRequestTask task) {
        this.task = task;
    }

    /**
     * No status comes with the response, so on this path the task always ends with RESULT_SUCCESS.
     */
    @Override
    public void zza(ProxyResponse response) {
        task.setResult(new ProxyResponseResult(Status.RESULT_SUCCESS, response));
    }
}
