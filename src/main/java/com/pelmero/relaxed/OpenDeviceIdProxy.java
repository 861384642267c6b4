package com.pelmero.relaxed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

public final class OpenDeviceIdProxy implements OaidServiceClient.ServiceReader {
    @Override
    public Object readIdentifiers(Object service) throws RemoteException {
        OpenDeviceIdentifierService identifierService = (OpenDeviceIdentifierService) service;
        if (identifierService == null) {
            return null;
        }
        OpenDeviceIdentifierService.Stub.Proxy proxy = (OpenDeviceIdentifierService.Stub.Proxy) identifierService;
        String str;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            str = obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        boolean z;
        Parcel obtain3 = Parcel.obtain();
        Parcel obtain4 = Parcel.obtain();
        try {
            obtain3.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(2, obtain3, obtain4, 0);
            obtain4.readException();
            z = obtain4.readInt() != 0;
        } finally {
            obtain4.recycle();
            obtain3.recycle();
        }
        return new Pair<>(str, Boolean.valueOf(z));
    }

    @Override
    public Object asInterface(IBinder iBinder) {
        return OpenDeviceIdentifierService.Stub.asInterface(iBinder);
    }
}
