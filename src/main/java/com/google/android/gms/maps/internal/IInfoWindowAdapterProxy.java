/*
 * Client-side half of the info-window adapter protocol. Each method writes the interface token and
 * the marker's binder into a pooled Parcel, performs a blocking transaction with that method's
 * code, and turns the reply binder back into an IObjectWrapper. IInfoWindowAdapterStub.asInterface
 * creates this proxy whenever the binder has no matching local object.
 */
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
    private IBinder remote;

    IInfoWindowAdapterProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the binder this proxy was built from. Passing the proxy onward therefore passes
        // along that same remote object.
        return this.remote;
    }

    @Override
    public IObjectWrapper getInfoWindow(IMarkerDelegate target) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Both parcels are recycled in finally, even when transact or readException throws.
        try {
            // The token must match the string the stub enforces.
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IInfoWindowAdapter");
            // A null marker is sent as a null binder instead of throwing.
            data.writeStrongBinder(target != null ? target.asBinder() : null);
            // Flag 0 makes this a two-way call, so reply is filled before transact returns.
            this.remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote, before the result is read.
            reply.readException();
            // The binder is read only after readException succeeds, so a remote failure never
            // yields a half-read result.
            return IObjectWrapperStub.asInterface(reply.readStrongBinder());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IObjectWrapper getInfoContents(IMarkerDelegate target) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IInfoWindowAdapter");
            data.writeStrongBinder(target != null ? target.asBinder() : null);
            // Code 2 selects getInfoContents on the stub. Apart from the code, this method is
            // identical to getInfoWindow.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            return IObjectWrapperStub.asInterface(reply.readStrongBinder());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
