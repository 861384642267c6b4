package com.pelmero.relaxed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.GoogleApiManager;

/**
 * Notifies the listener of a failed connection.
 */
public final class ConnectionFailedNotifier implements Runnable {

    public final ConnectionResult result;

    public final GoogleApiManager.zaa listener;

    public ConnectionFailedNotifier(GoogleApiManager.zaa listener, ConnectionResult connectionResult) {
        this.listener = listener;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        listener.onConnectionFailed(result);
    }
}
