/*
 * Sends camera changes to a listener across a binder. The camera position is written after an int
 * presence flag and delivered with transaction code 1. An exception raised by the remote listener
 * is rethrown locally through readException.
 */
package com.google.android.gms.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

// Calling side of the IOnCameraChangeListener binder interface
class IOnCameraChangeListenerProxy implements IOnCameraChangeListener {
    /**
     * The binder every call is sent through; asBinder also returns it.
     */
    private IBinder remote;

    IOnCameraChangeListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onCameraChange(CameraPosition value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnCameraChangeListener");
            // A null value is sent as the int flag 0 alone; otherwise 1 and the parcelled value.
            if (value != null) {
                data.writeInt(1);
                // The stub reads this value back with CameraPosition.CREATOR, so the writer and
                // the reader must agree on the field layout.
                value.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The call blocks until the remote onCameraChange has run, because it is not one-way.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
