/*
 * Base for local IMarkerDelegate objects and converter from a raw binder. A binder that is not
 * local is wrapped in an anonymous IMarkerDelegate that only returns that binder, which is all the
 * interface declares.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Receiving side of the IMarkerDelegate binder interface
public abstract class IMarkerDelegateStub extends Binder implements IMarkerDelegate {
    /**
     * Uses the local object when it implements IMarkerDelegate, otherwise wraps the binder in an
     * IMarkerDelegate whose asBinder gives it back. A null binder gives null.
     */
    public static IMarkerDelegate asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IMarkerDelegate)) {
            return new IMarkerDelegate() {
                @Override
                public IBinder asBinder() {
                    // The wrapper captures the final parameter, so each wrapper returns the binder
                    // it was made for.
                    return binder;
                }
            };
        }
        return (IMarkerDelegate) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
