/*
 * Callback for a tap on the map, with the tapped point passed as a LatLng.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

// Binder interface for the IOnMapClickListener descriptor
public interface IOnMapClickListener extends IInterface {
    /**
     * RemoteException reports a failed binder call.
     */
    void onMapClick(LatLng value) throws RemoteException;
}
