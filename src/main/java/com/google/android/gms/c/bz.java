package com.google.android.gms.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Receiving side of the IMarkerDelegate binder interface
public abstract class bz extends Binder implements by {
    /**
     * Uses the local object when it implements by, otherwise wraps the binder in a by whose
     * asBinder gives it back. A null binder gives null.
     */
    public static by a(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof by)) {
            return new by() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
        return (by) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
