/*
 * Base class for receiving long-press events over binder. Subclasses implement onMapLongClick.
 * onTransact decodes the flagged LatLng that IOnMapLongClickListenerProxy writes. asInterface
 * turns a received binder into a listener, either local or proxied.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

// Receiving side of the IOnMapLongClickListener binder interface
public abstract class IOnMapLongClickListenerStub extends Binder implements IOnMapLongClickListener {
    /**
     * Uses the local object when it implements IOnMapLongClickListener, otherwise wraps the binder
     * in IOnMapLongClickListenerProxy. A null binder gives null.
     */
    public static IOnMapLongClickListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This descriptor must equal the token written by the proxy and checked in onTransact.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMapLongClickListener");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IOnMapLongClickListener)) {
            return new IOnMapLongClickListenerProxy(binder);
        }
        // In the local case, events reach the object directly without parceling.
        return (IOnMapLongClickListener) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        // The stub serves as its own binder when it is passed to another process.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Starts as null, so a presence flag of 0 needs no extra branch.
        LatLng value = null;
        switch (code) {
            case 1:
                // A token mismatch ends the transaction before the flag is read.
                data.enforceInterface("com.google.android.gms.maps.internal.IOnMapLongClickListener");
                // A nonzero int flag means a parcelled value follows. When the flag is 0, value
                // stays null and onMapLongClick(null) is called.
                if (data.readInt() != 0) {
                    // Consumes the LatLng fields right after the flag, in the order the proxy
                    // wrote them.
                    value = LatLng.CREATOR.fromParcel(data);
                }
                onMapLongClick(value);
                // Written only after onMapLongClick returns normally.
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION; replies with the descriptor string.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.maps.internal.IOnMapLongClickListener");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
