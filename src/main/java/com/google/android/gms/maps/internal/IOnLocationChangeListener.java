/*
 * Callback for a changed location, which arrives wrapped in an IObjectWrapper rather than as a
 * typed value.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

// Binder interface for the IOnLocationChangeListener descriptor
public interface IOnLocationChangeListener extends IInterface {
    void onLocationChanged(IObjectWrapper value) throws RemoteException;
}
