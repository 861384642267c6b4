package com.pelmero.relaxed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.AuthProxy;
import com.google.android.gms.auth.api.proxy.ProxyApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.auth.zzak;
import com.google.android.gms.internal.auth.zzan;

/**
 * One call on the auth proxy service, run by the client it was created for; its result is set
 * by the callbacks the call hands to the service.
 */
public abstract class ProxyOperation extends BaseImplementation.ApiMethodImpl<ProxyApi.ProxyResult, zzak> {

    public ProxyOperation(GoogleApiClient googleApiClient) {
        super(AuthProxy.API, googleApiClient);
    }

    public abstract void execute(Context context, zzan proxyService) throws RemoteException;

    /**
     * The client's service is cast to zzan for execute. A RemoteException from execute propagates
     * out of doExecute.
     */
    @Override
    protected void doExecute(zzak client) throws RemoteException {
        execute(client.getContext(), (zzan) client.getService());
    }

    /**
     * A failed call carries no response, so getResponse on this result returns null.
     */
    @Override
    protected ProxyApi.ProxyResult createFailedResult(Status status) {
        return new ProxyResponseResult(status, null);
    }
}
