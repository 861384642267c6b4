package com.pelmero.relaxed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.auth.zzan;

/**
 * One call on the auth proxy service, made through the client it was created for.
 */
public abstract class ProxyOperation {

    public final GoogleApiClient googleApiClient;

    public ProxyOperation(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    public abstract void execute(Context context, zzan proxyService) throws RemoteException;
}
