package com.pelmero.relaxed;

import com.google.android.gms.internal.auth.zzaj;

/**
 * The binder callbacks handed to the proxy service for one ProxyRequestTask.
 */
public final class ProxyResultCallbacks extends zzaj {

    public final ProxyRequestTask task;

    public ProxyResultCallbacks(ProxyRequestTask task) {
        this.task = task;
    }
}
