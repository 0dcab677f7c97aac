package com.google.android.gms.c;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Calling side of the IInfoWindowAdapter binder interface
class ac implements aa {
    /**
     * Proxy that turns each call into a transaction on the remote binder.
     */
    private IBinder a;

    ac(IBinder remote) {
        this.a = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    @Override
    public n a(by target) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Both parcels are recycled in finally, even when transact or readException throws.
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IInfoWindowAdapter");
            data.writeStrongBinder(target != null ? target.asBinder() : null);
            this.a.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote, before the result is read.
            reply.readException();
            n result = o.a(reply.readStrongBinder());
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public n b(by target) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IInfoWindowAdapter");
            data.writeStrongBinder(target != null ? target.asBinder() : null);
            this.a.transact(2, data, reply, 0);
            reply.readException();
            n result = o.a(reply.readStrongBinder());
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
