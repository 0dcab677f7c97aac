/*
 * Base class for an info-window adapter that other processes can call over binder. Subclasses
 * implement getInfoWindow and getInfoContents. onTransact unpacks each incoming parcel, rebuilds
 * the marker from its binder, calls the matching method and writes the wrapped result back.
 * asInterface is the entry point for turning a received binder into a usable adapter, whichever
 * side it lives on.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.internal.IMarkerDelegateStub;

// Receiving side of the IInfoWindowAdapter binder interface
public abstract class IInfoWindowAdapterStub extends Binder implements IInfoWindowAdapter {
    /**
     * Returns the local object when the binder implements IInfoWindowAdapter in this process, and
     * otherwise wraps it in proxy IInfoWindowAdapterProxy. A null binder gives null.
     */
    public static IInfoWindowAdapter asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IInfoWindowAdapter");
        // Any binder without a matching local object, including one from another process, is given
        // a proxy that sends transactions.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IInfoWindowAdapter)) {
            return new IInfoWindowAdapterProxy(binder);
        }
        // In the local case, calls go straight to the object and no parceling happens.
        return (IInfoWindowAdapter) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so sending it elsewhere exposes this object's methods.
        return this;
    }

    /**
     * The codes must match those IInfoWindowAdapterProxy sends.
     * IBinder.INTERFACE_TRANSACTION is answered with the descriptor string.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The codes handled below are 1 for getInfoWindow, 2 for getInfoContents, and the standard
        // descriptor query.
        switch (code) {
            case 1: {
                // Rejects parcels whose interface token differs from the one
                // IInfoWindowAdapterProxy writes.
                data.enforceInterface("com.google.android.gms.maps.internal.IInfoWindowAdapter");
                // The marker binder written by the proxy is turned back into an IMarkerDelegate
                // before the subclass sees it.
                IObjectWrapper result = getInfoWindow(IMarkerDelegateStub.asInterface(data.readStrongBinder()));
                // Written only after getInfoWindow returns. If the call throws, control leaves
                // before this marker is written.
                reply.writeNoException();
                // A null result is written as a null binder instead of failing.
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case 2: {
                data.enforceInterface("com.google.android.gms.maps.internal.IInfoWindowAdapter");
                // Mirrors code 1 but calls getInfoContents.
                IObjectWrapper result = getInfoContents(IMarkerDelegateStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.maps.internal.IInfoWindowAdapter");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
