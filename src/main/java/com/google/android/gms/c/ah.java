package com.google.android.gms.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Receiving side of the IOnInfoWindowClickListener binder interface
public abstract class ah extends Binder implements ag {
    /**
     * Uses the local object when it implements ag, otherwise wraps the binder in ai. A null binder
     * gives null.
     */
    public static ag a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof ag)) {
            return new ai(binder);
        }
        return (ag) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                // The reply carries no value, only the exception marker.
                a(bz.a(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION; replies with the descriptor string.
            case 1598968902:
                reply.writeString("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
