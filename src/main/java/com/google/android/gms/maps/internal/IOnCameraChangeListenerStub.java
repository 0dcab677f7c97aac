/*
 * Lets a local object receive camera-change callbacks over binder. Subclasses implement
 * onCameraChange. onTransact decodes the flagged CameraPosition written by
 * IOnCameraChangeListenerProxy. asInterface converts a received binder into a listener, either
 * local or proxied.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

// Receiving side of the IOnCameraChangeListener binder interface
public abstract class IOnCameraChangeListenerStub extends Binder implements IOnCameraChangeListener {
    /**
     * Uses the local object when it implements IOnCameraChangeListener, otherwise wraps the binder
     * in IOnCameraChangeListenerProxy. A null binder gives null.
     */
    public static IOnCameraChangeListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This descriptor must equal the token the proxy writes and onTransact enforces.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnCameraChangeListener");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IOnCameraChangeListener)) {
            return new IOnCameraChangeListenerProxy(binder);
        }
        return (IOnCameraChangeListener) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the binder handed to other processes.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Declared before the switch and left null, so the case where the flag is 0 needs no
        // branch of its own.
        CameraPosition value = null;
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.maps.internal.IOnCameraChangeListener");
                // A nonzero int flag means a parcelled value follows. When the flag is 0, value
                // stays null and onCameraChange(null) is called.
                if (data.readInt() != 0) {
                    // Consumes the parcelled fields that follow the flag, in the order the proxy
                    // wrote them.
                    value = CameraPosition.CREATOR.fromParcel(data);
                }
                onCameraChange(value);
                // Written after the callback returns, so the caller's readException reports
                // success only once onCameraChange has finished.
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION; replies with the descriptor string.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.maps.internal.IOnCameraChangeListener");
                return true;
            default:
                // Any code other than 1 or the descriptor query goes to Binder's default handler.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
