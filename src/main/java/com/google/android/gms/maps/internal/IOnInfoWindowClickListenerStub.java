/*
 * Base class for receiving info-window clicks over binder. onTransact checks the token, rebuilds
 * the marker with IMarkerDelegateStub.asInterface, and calls the subclass's onInfoWindowClick.
 * asInterface chooses between the local object and IOnInfoWindowClickListenerProxy.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegateStub;

// Receiving side of the IOnInfoWindowClickListener binder interface
public abstract class IOnInfoWindowClickListenerStub extends Binder implements IOnInfoWindowClickListener {
    /**
     * Uses the local object when it implements IOnInfoWindowClickListener, otherwise wraps the
     * binder in IOnInfoWindowClickListenerProxy. A null binder gives null.
     */
    public static IOnInfoWindowClickListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This descriptor must equal the token used by the proxy and by onTransact.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IOnInfoWindowClickListener)) {
            return new IOnInfoWindowClickListenerProxy(binder);
        }
        // In the local case, clicks reach the object directly without parceling.
        return (IOnInfoWindowClickListener) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so passing it to another process lets that process call
        // onInfoWindowClick.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // A mismatched token stops the transaction before the marker binder is read.
                data.enforceInterface("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                // The reply carries no value, only the exception marker.
                onInfoWindowClick(IMarkerDelegateStub.asInterface(data.readStrongBinder()));
                // Reached only if onInfoWindowClick returned normally.
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION; replies with the descriptor string.
            case IBinder.INTERFACE_TRANSACTION:
                // Answers the standard descriptor query with the same string the token check uses.
                reply.writeString("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
