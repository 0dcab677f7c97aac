/*
 * Forwards info-window clicks to a remote listener. It sends the clicked marker's binder under
 * transaction code 1 and waits for a reply that carries only the exception marker.
 */
package com.google.android.gms.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

// Calling side of the IOnInfoWindowClickListener binder interface
class IOnInfoWindowClickListenerProxy implements IOnInfoWindowClickListener {
    /**
     * The listener's binder; every call is transacted on it.
     */
    private IBinder remote;

    IOnInfoWindowClickListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onInfoWindowClick(IMarkerDelegate target) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
            // A null marker is sent as a null binder instead of throwing.
            data.writeStrongBinder(target != null ? target.asBinder() : null);
            // Flag 0 keeps the call two-way, so the click is handled before this method returns.
            this.remote.transact(1, data, reply, 0);
            // Nothing is read after the exception check, because the method returns void.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
