package com.pelmero.relaxed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The vendor OAID service's binder interface ("com.uodis.opendevice.aidl.OpenDeviceIdentifierService"),
 * in the shape of an AIDL interface: Stub.asInterface wraps a remote binder in a Proxy.
 */
public interface OpenDeviceIdentifierService extends IInterface {
    String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    abstract class Stub {
        public static OpenDeviceIdentifierService asInterface(IBinder binder) {
            // A null binder gives null, not a proxy.
            if (binder == null) {
                return null;
            }
            // This finds the local object only when the service registered under this exact
            // DESCRIPTOR.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from this process returns its own object, so calls skip the IPC.
            if (local instanceof OpenDeviceIdentifierService) {
                return (OpenDeviceIdentifierService) local;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements OpenDeviceIdentifierService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
