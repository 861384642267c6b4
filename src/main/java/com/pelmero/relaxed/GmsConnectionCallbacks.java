package com.pelmero.relaxed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zabt;

/**
 * 指定 GoogleApiClient 连接情况的回调。
 */
public final class GmsConnectionCallbacks implements zabt {

    public GmsConnectionCallbacks(ApiClientImpl apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void zab(int cause, boolean isRemoteCallWithResult) {
        apiClient.getLock().lock();
        try {
            if (apiClient.isConnecting()) {
                apiClient.setConnecting(false);
                apiClient.resumeConnection(cause,isRemoteCallWithResult);
                return;
            }
            apiClient.setConnecting(true);
            apiClient.getConnectionCallbacks().onConnectionSuspended(cause);
        } finally {
            apiClient.getLock().unlock();
        }
    }

    @Override
    public final void zab(@Nullable Bundle connectionHint) {
        apiClient.getLock().lock();
        try {
            apiClient.setConnectionResult(ConnectionResult.RESULT_SUCCESS);
            apiClient.onConnectionComplete();
        } finally {
            apiClient.getLock().unlock();
        }
    }

    @Override
    public final void zac(@NonNull ConnectionResult result) {
        apiClient.getLock().lock();
        try {
            apiClient.setConnectionResult(result);
            apiClient.onConnectionComplete();
        } finally {
            apiClient.getLock().unlock();
        }
    }

    public final ApiClientImpl apiClient;

}
