/*
 * Turns incoming binder transactions into calls on an IOnMarkerClickListener that a subclass
 * implements. asInterface hands callers either the local object or a proxy, so a caller in the
 * same process makes a direct call with no Parcel. onTransact checks the descriptor token and
 * unwraps the marker binder with IMarkerDelegateStub.asInterface. It then calls onMarkerClick and
 * writes the result in the layout IOnMarkerClickListenerProxy reads.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegateStub;

// Receiving side of the IOnMarkerClickListener binder interface
public abstract class IOnMarkerClickListenerStub extends Binder implements IOnMarkerClickListener {
    /**
     * Uses the local object when it implements IOnMarkerClickListener, otherwise wraps the binder
     * in IOnMarkerClickListenerProxy. A null binder gives null.
     */
    public static IOnMarkerClickListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMarkerClickListener");
        // A local object under this descriptor that does not implement the interface is treated
        // like a remote binder and wrapped.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IOnMarkerClickListener)) {
            return new IOnMarkerClickListenerProxy(binder);
        }
        return (IOnMarkerClickListener) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the caller's token differs from
                // this descriptor, so onMarkerClick is never reached for such a call.
                data.enforceInterface("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                boolean handled = onMarkerClick(IMarkerDelegateStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                // The boolean is written as an int after the exception marker, and
                // IOnMarkerClickListenerProxy reads it in that same order.
                reply.writeInt(handled ? 1 : 0);
                return true;
            // IBinder.INTERFACE_TRANSACTION; replies with the descriptor string.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                return true;
            default:
                // Other codes go to Binder.onTransact, which returns false for codes it does not
                // know.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
