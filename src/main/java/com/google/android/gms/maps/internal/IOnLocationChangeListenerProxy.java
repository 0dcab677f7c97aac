/*
 * Delivers location updates to a remote listener. The location arrives already wrapped as an
 * IObjectWrapper, whose binder is written and sent with transaction code 1 in a blocking call. Any
 * exception raised on the remote side is rethrown here.
 */
package com.google.android.gms.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

// Calling side of the IOnLocationChangeListener binder interface
class IOnLocationChangeListenerProxy implements IOnLocationChangeListener {
    /**
     * The listener's binder, fixed at construction.
     */
    private IBinder remote;

    IOnLocationChangeListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the binder this proxy was built from, not a new one.
        return this.remote;
    }

    /**
     * No reply value is read, but readException still surfaces a remote failure.
     */
    @Override
    public void onLocationChanged(IObjectWrapper value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Must match the descriptor the stub enforces.
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnLocationChangeListener");
            // A null value is sent as a null binder.
            data.writeStrongBinder(value != null ? value.asBinder() : null);
            // Code 1 is the only method code the stub handles; the other code it answers is the
            // descriptor query.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
