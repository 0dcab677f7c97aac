/*
 * Callback that passes a changed camera position to its listener through a binder call.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

// Binder interface for the IOnCameraChangeListener descriptor
public interface IOnCameraChangeListener extends IInterface {
    /**
     * RemoteException reports a failed binder call.
     */
    void onCameraChange(CameraPosition value) throws RemoteException;
}
