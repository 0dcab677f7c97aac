package com.google.android.gms.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapperStub;
import com.google.android.gms.maps.model.internal.IMarkerDelegate;

// Calling side of the IInfoWindowAdapter binder interface
class IInfoWindowAdapterProxy implements IInfoWindowAdapter {
    /**
     * Proxy that turns each call into a transaction on the remote binder.
     */
    private IBinder a;

    IInfoWindowAdapterProxy(IBinder remote) {
        this.a = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    @Override
    public IObjectWrapper a(IMarkerDelegate target) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Both parcels are recycled in finally, even when transact or readException throws.
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IInfoWindowAdapter");
            data.writeStrongBinder(target != null ? target.asBinder() : null);
            this.a.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote, before the result is read.
            reply.readException();
            IObjectWrapper result = IObjectWrapperStub.a(reply.readStrongBinder());
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IObjectWrapper b(IMarkerDelegate target) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IInfoWindowAdapter");
            data.writeStrongBinder(target != null ? target.asBinder() : null);
            this.a.transact(2, data, reply, 0);
            reply.readException();
            IObjectWrapper result = IObjectWrapperStub.a(reply.readStrongBinder());
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
