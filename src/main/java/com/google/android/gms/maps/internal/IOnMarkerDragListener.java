/*
 * Declares callbacks for the start, each move and the end of a marker drag, each given the dragged
 * marker's delegate.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

/**
 * Each method takes one IMarkerDelegate target, returns nothing and may throw RemoteException.
 */
public interface IOnMarkerDragListener extends IInterface {
    void onMarkerDragStart(IMarkerDelegate target) throws RemoteException;

    void onMarkerDrag(IMarkerDelegate target) throws RemoteException;

    void onMarkerDragEnd(IMarkerDelegate target) throws RemoteException;
}
