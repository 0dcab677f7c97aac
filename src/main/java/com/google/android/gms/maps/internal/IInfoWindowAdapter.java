/*
 * Declares the two-call binder contract used to ask, for a given marker, for a custom info window
 * or for its contents. Each result comes back as an IObjectWrapper.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.internal.IMarkerDelegate;

// Binder interface for the IInfoWindowAdapter descriptor
public interface IInfoWindowAdapter extends IInterface {
    /**
     * Sent as transaction code 1 by IInfoWindowAdapterProxy and handled in IInfoWindowAdapterStub;
     * getInfoContents uses code 2.
     */
    IObjectWrapper getInfoWindow(IMarkerDelegate target) throws RemoteException;

    /**
     * Uses the same argument and result encoding as getInfoWindow. Only the transaction code
     * differs.
     */
    IObjectWrapper getInfoContents(IMarkerDelegate target) throws RemoteException;
}
