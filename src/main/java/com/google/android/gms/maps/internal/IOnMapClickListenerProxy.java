/*
 * Sends map clicks to a remote listener. The clicked LatLng follows an int presence flag and goes
 * out with transaction code 1. The caller blocks until the listener finishes, and any remote
 * exception is rethrown here.
 */
package com.google.android.gms.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

// Calling side of the IOnMapClickListener binder interface
class IOnMapClickListenerProxy implements IOnMapClickListener {
    /**
     * The listener's binder; asBinder returns it unchanged.
     */
    private IBinder remote;

    IOnMapClickListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onMapClick(LatLng value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the one IOnMapClickListenerStub enforces.
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapClickListener");
            // A null value is sent as the int flag 0 alone; otherwise 1 and the parcelled value.
            if (value != null) {
                data.writeInt(1);
                // The stub rebuilds this value with LatLng.CREATOR, so the writer and the reader
                // must match field for field.
                value.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flag 0 makes the call two-way, so readException can report a failure raised in
            // onMapClick.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
