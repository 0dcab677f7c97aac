/*
 * Binder-side base for IObjectWrapper: a subclass is itself the binder, and asInterface turns a
 * received binder back into an IObjectWrapper.
 */
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Receiving side of the IObjectWrapper binder interface
public abstract class IObjectWrapperStub extends Binder implements IObjectWrapper {
    /**
     * Uses the local object when it implements IObjectWrapper, otherwise wraps the binder in an
     * IObjectWrapper whose asBinder gives it back. A null binder gives null.
     */
    public static IObjectWrapper asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface gives the object attached to the binder under this descriptor, or
        // null when none was attached, as for a remote binder.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IObjectWrapper)) {
            // The proxy only gives back the binder, since IObjectWrapper declares no other methods
            // to forward.
            return new IObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
        return (IObjectWrapper) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
