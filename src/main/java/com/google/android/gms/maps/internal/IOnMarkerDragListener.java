package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

/**
 * Each method takes one IMarkerDelegate target, returns nothing and may throw RemoteException.
 */
public interface IOnMarkerDragListener extends IInterface {
    void a(IMarkerDelegate target) throws RemoteException;

    void b(IMarkerDelegate target) throws RemoteException;

    void c(IMarkerDelegate target) throws RemoteException;
}
