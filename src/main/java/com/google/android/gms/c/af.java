package com.google.android.gms.c;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Calling side of the IOnCameraChangeListener binder interface
class af implements ad {
    private IBinder a;

    af(IBinder remote) {
        this.a = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    @Override
    public void a(com.google.android.gms.d.b.c value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnCameraChangeListener");
            // A null value is sent as the int flag 0 alone; otherwise 1 and the parcelled value.
            if (value != null) {
                data.writeInt(1);
                value.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.a.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
