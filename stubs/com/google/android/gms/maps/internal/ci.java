package com.google.android.gms.maps.internal;

import android.os.IBinder;

/**
 * Stand-in for the tile-provider interface's binder side: a(IBinder) gives a ch over the binder,
 * or null for a null binder.
 */
public final class ci {
    public static ch a(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        return new ch() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
