/*
 * Adapts a TaskApiCall.Builder into a runnable TaskApiCall. The constructor hands the feature list
 * and auto-resolve flag to the superclass, and doExecute passes the client and completion source
 * to the callback held by the builder, reached through Builder.zaa.
 */
package com.pelmero.relaxed;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BuilderApiCall<A extends Api.AnyClient, ResultT> extends TaskApiCall<A, ResultT> {
    public final TaskApiCall.Builder<A, ResultT> builder;

    public BuilderApiCall(Builder<A, ResultT> builder, Feature[] features, boolean autoResolve) {
        super(features, autoResolve, null);
        this.builder = builder;
    }

    @Override
    public final void doExecute(A client, TaskCompletionSource<ResultT> source) throws RemoteException {
        // The callback must complete source itself, or the task never finishes; a RemoteException
        // it throws propagates out of doExecute.
        TaskApiCall.Builder.zaa(this.builder).accept(client, source);
    }
}
