/*
 * Callback for a click on a marker's info window, with the marker passed as its delegate.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

// Binder interface for the IOnInfoWindowClickListener descriptor
public interface IOnInfoWindowClickListener extends IInterface {
    /**
     * RemoteException reports a failed binder call.
     */
    void onInfoWindowClick(IMarkerDelegate target) throws RemoteException;
}
