/*
 * Callback for a marker click, with the marker passed as its delegate.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

// Binder interface for the IOnMarkerClickListener descriptor
public interface IOnMarkerClickListener extends IInterface {
    /**
     * The boolean result goes back to the caller through the binder.
     */
    boolean onMarkerClick(IMarkerDelegate target) throws RemoteException;
}
