/*
 * Base class for receiving map clicks over binder. Subclasses implement onMapClick. onTransact
 * decodes the flagged LatLng that IOnMapClickListenerProxy writes and passes it on. asInterface
 * turns a received binder into a listener, either local or proxied.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

// Receiving side of the IOnMapClickListener binder interface
public abstract class IOnMapClickListenerStub extends Binder implements IOnMapClickListener {
    /**
     * Uses the local object when it implements IOnMapClickListener, otherwise wraps the binder in
     * IOnMapClickListenerProxy. A null binder gives null.
     */
    public static IOnMapClickListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This descriptor must equal the token used by the proxy and enforced in onTransact.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IOnMapClickListener)) {
            return new IOnMapClickListenerProxy(binder);
        }
        // In the local case, clicks reach the object without parceling.
        return (IOnMapClickListener) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the binder handed to other processes.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Left null by default, so a flag of 0 delivers null without a separate branch.
        LatLng value = null;
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
                // A nonzero int flag means a parcelled value follows. When the flag is 0, value
                // stays null and onMapClick(null) is called.
                if (data.readInt() != 0) {
                    // Consumes the LatLng fields that follow the flag, in the order the proxy
                    // wrote them.
                    value = LatLng.CREATOR.fromParcel(data);
                }
                onMapClick(value);
                // Written after onMapClick returns, so success is reported only when the callback
                // completed.
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION; replies with the descriptor string.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.maps.internal.IOnMapClickListener");
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
