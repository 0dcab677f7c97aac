package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * Stand-in for the library's unchecked wrapper of a RemoteException from the maps service.
 */
public class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
