package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate;

/**
 * Stand-in for the maps service's creator: hands out the two factory delegates and a map-fragment
 * delegate for an activity (wrapped in an IObjectWrapper).
 */
public interface ICreator {
    ICameraUpdateFactoryDelegate newCameraUpdateFactoryDelegate() throws RemoteException;

    IBitmapDescriptorFactoryDelegate newBitmapDescriptorFactoryDelegate() throws RemoteException;

    IMapFragmentDelegate newMapFragmentDelegate(IObjectWrapper activity) throws RemoteException;
}
