package com.pelmero.relaxed;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client of a vendor's OAID service; a ServiceReader turns the bound service's binder into its
 * interface and reads the identifiers from it.
 */
public class OaidServiceClient {

    public interface ServiceReader {
        /**
         * Takes the object asInterface returned. A remote call may throw RemoteException.
         */
        Object readIdentifiers(Object service) throws RemoteException;

        Object asInterface(IBinder binder);
    }
}
