/*
 * Adapts a RegistrationMethods.Builder into a GMS UnregisterListenerMethod for one listener key:
 * the key goes to the superclass, and unregistering is handed to the object that
 * RegistrationMethods.Builder.zab returns for the stored builder.
 */
package com.pelmero.relaxed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * ListenerUnregisterMethod of GMS.
 *
 */
public final class ListenerUnregisterMethod extends UnregisterListenerMethod {

    public final RegistrationMethods.Builder builder;

    public ListenerUnregisterMethod(RegistrationMethods.Builder builder, ListenerHolder.ListenerKey listenerKey) {
        super(listenerKey);
        this.builder = builder;
    }

    @Override
    public final void unregisterListener(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) throws RemoteException {
        // The client and completion source are passed on unchanged; this method sets no result on
        // taskCompletionSource itself, so any result comes from the delegate.
        RegistrationMethods.Builder.zab(this.builder).accept(anyClient, taskCompletionSource);
    }

}
