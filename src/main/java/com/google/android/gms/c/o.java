package com.google.android.gms.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Receiving side of the IObjectWrapper binder interface
public abstract class o extends Binder implements n {
    /**
     * Uses the local object when it implements n, otherwise wraps the binder in an n whose
     * asBinder gives it back. A null binder gives null.
     */
    public static n a(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof n)) {
            return new n() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
        return (n) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
