package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

// Binder interface for the IInfoWindowAdapter descriptor
public interface aa extends IInterface {
    /**
     * Sent as transaction code 1 by ac and handled in ab; b uses code 2.
     */
    n a(by target) throws RemoteException;

    n b(by target) throws RemoteException;
}
