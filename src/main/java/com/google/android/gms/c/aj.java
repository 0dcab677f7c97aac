package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

// Binder interface for the IOnLocationChangeListener descriptor
public interface aj extends IInterface {
    /**
     * Transaction code 1; a null value crosses as null binder.
     */
    void a(n value) throws RemoteException;
}
