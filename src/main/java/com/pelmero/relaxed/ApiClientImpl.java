/*
 * Groups what the callbacks need from a client: a lock, the connecting flag, resume and completion
 * hooks, the callbacks to forward to, and the result to record.
 */
package com.pelmero.relaxed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.locks.Lock;

/**
 * The client whose connection state GmsConnectionCallbacks drives.
 */
public interface ApiClientImpl {

    Lock getLock();

    boolean isConnecting();

    void setConnecting(boolean connecting);

    void resumeConnection(int cause, boolean isRemoteCallWithResult);

    GoogleApiClient.ConnectionCallbacks getConnectionCallbacks();

    void setConnectionResult(ConnectionResult result);

    void onConnectionComplete();
}
