package com.pelmero.relaxed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stores the bound service interface on a {@link ServiceWaiter} and releases its latch.
 */
public final class BinderConnection implements ServiceConnection {
    public ServiceWaiter waiter;

    public BinderConnection(ServiceWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            waiter.service = ServiceStub.asInterface(binder);
            if (ServiceWaiter.getLatch(waiter) != null) {
                ServiceWaiter.getLatch(waiter).countDown();
            }
        } catch (Throwable ignored) {
            // binding errors are ignored
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        waiter.service = null;
    }
}
