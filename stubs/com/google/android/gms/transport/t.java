package com.google.android.gms.transport;

import android.os.RemoteException;

/**
 * Stand-in for the library's unchecked wrapper of a RemoteException from the maps service.
 */
public class t extends RuntimeException {
    public t(RemoteException cause) {
        super(cause);
    }
}
