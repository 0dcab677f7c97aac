/*
 * Sends onMarkerClick calls across a binder to the other side. Each call writes the descriptor
 * token and the marker's binder into a pooled Parcel and transacts code 1 on the held remote
 * binder. It then rethrows any exception the other side wrote and reads back the handled flag.
 */
package com.google.android.gms.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

// Calling side of the IOnMarkerClickListener binder interface
class IOnMarkerClickListenerProxy implements IOnMarkerClickListener {
    private IBinder remote;

    IOnMarkerClickListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public boolean onMarkerClick(IMarkerDelegate target) throws RemoteException {
        // Any nonzero reply int counts as handled, and only 0 gives false. For example, a reply of
        // 2 returns true.
        boolean handled = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMarkerClickListener");
            // A null target is sent as a null binder, which IMarkerDelegateStub.asInterface on the
            // receiving side turns back into a null IMarkerDelegate.
            data.writeStrongBinder(target != null ? target.asBinder() : null);
            this.remote.transact(1, data, reply, 0);
            // Must come before readInt, because the exception marker precedes the value in the
            // reply.
            reply.readException();
            if (reply.readInt() == 0) {
                handled = false;
            }
            return handled;
        } finally {
            // Both Parcels return to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
