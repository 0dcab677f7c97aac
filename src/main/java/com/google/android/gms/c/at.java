package com.google.android.gms.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Receiving side of the IOnMarkerClickListener binder interface
public abstract class at extends Binder implements as {
    /**
     * Uses the local object when it implements as, otherwise wraps the binder in au. A null binder
     * gives null.
     */
    public static as a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMarkerClickListener");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof as)) {
            return new au(binder);
        }
        return (as) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                boolean handled = a(bz.a(data.readStrongBinder()));
                reply.writeNoException();
                // The boolean is written as an int after the exception marker, and au reads it in
                // that same order.
                reply.writeInt(handled ? 1 : 0);
                return true;
            // IBinder.INTERFACE_TRANSACTION; replies with the descriptor string.
            case 1598968902:
                reply.writeString("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
