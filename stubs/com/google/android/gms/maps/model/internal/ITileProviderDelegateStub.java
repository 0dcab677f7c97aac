package com.google.android.gms.maps.model.internal;

import android.os.IBinder;

/**
 * Stand-in for the tile-provider interface's binder side: asInterface(IBinder) gives an
 * ITileProviderDelegate over the binder, or null for a null binder.
 */
public final class ITileProviderDelegateStub {
    public static ITileProviderDelegate asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        return new ITileProviderDelegate() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
