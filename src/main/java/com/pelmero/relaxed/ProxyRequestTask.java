/*
 * Task that carries one ProxyRequest. On execute it passes the request to the given service's zza,
 * together with a ProxyResultCallbacks bound to this task. The proxyClient constructor argument is
 * not kept, and RemoteException propagates to the caller.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.proxy.ProxyRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.auth.zzan;
import com.google.android.gms.internal.auth.zzar;

public final class ProxyRequestTask extends ProxyOperation {

    public final ProxyRequest request;

    public ProxyRequestTask(zzar proxyClient, GoogleApiClient googleApiClient, ProxyRequest request) {
        super(googleApiClient);
        this.request = request;
    }

    @Override
    public final void execute(Context context, zzan proxyService) throws RemoteException {
        proxyService.zza(new ProxyResultCallbacks(this), this.request);
    }
}
