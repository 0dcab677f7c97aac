/*
 * Callback for a long press on the map, with the pressed point passed as a LatLng.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

// Binder interface for the IOnMapLongClickListener descriptor
public interface IOnMapLongClickListener extends IInterface {
    /**
     * RemoteException reports a failed binder call.
     */
    void onMapLongClick(LatLng value) throws RemoteException;
}
