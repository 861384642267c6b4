package com.pelmero.relaxed;

import com.google.android.gms.auth.api.proxy.ProxyApi;
import com.google.android.gms.auth.api.proxy.ProxyResponse;
import com.google.android.gms.common.api.Status;

/**
 * The result of a proxy call: its status and the response, if one came.
 */
public final class ProxyResponseResult implements ProxyApi.ProxyResult {

    public final Status status;

    /**
     * Null for a failed result (see ProxyOperation.createFailedResult).
     */
    public final ProxyResponse response;

    public ProxyResponseResult(Status status, ProxyResponse response) {
        this.status = status;
        this.response = response;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public ProxyResponse getResponse() {
        return response;
    }
}
