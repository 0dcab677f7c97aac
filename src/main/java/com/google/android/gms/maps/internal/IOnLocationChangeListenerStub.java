/*
 * Base class for receiving location updates over binder. onTransact unwraps the incoming binder
 * with IObjectWrapperStub.asInterface and passes the result to onLocationChanged. asInterface
 * wraps a binder without a matching local object in IOnLocationChangeListenerProxy.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapperStub;

// Receiving side of the IOnLocationChangeListener binder interface
public abstract class IOnLocationChangeListenerStub extends Binder implements IOnLocationChangeListener {
    /**
     * Uses the local object when it implements IOnLocationChangeListener, otherwise wraps the
     * binder in IOnLocationChangeListenerProxy. A null binder gives null.
     */
    public static IOnLocationChangeListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This descriptor must equal the token the proxy writes and onTransact enforces.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IOnLocationChangeListener)) {
            return new IOnLocationChangeListenerProxy(binder);
        }
        // In the local case, updates reach the object directly.
        return (IOnLocationChangeListener) queryLocalInterface;
    }

    /**
     * Unlike the sibling stubs, this class does not define asBinder, so concrete subclasses must
     * supply it.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // A token mismatch ends the transaction before the value is read.
                data.enforceInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                // The wrapper is passed on as received, without being unwrapped; what it holds is
                // left to the subclass.
                onLocationChanged(IObjectWrapperStub.asInterface(data.readStrongBinder()));
                // Written only after onLocationChanged returns normally.
                reply.writeNoException();
                return true;
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                return true;
            default:
                // Any other code goes to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
