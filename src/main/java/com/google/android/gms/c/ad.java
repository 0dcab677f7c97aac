package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

// Binder interface for the IOnCameraChangeListener descriptor
public interface ad extends IInterface {
    /**
     * Transaction code 1; value may arrive as null.
     */
    void a(com.google.android.gms.d.b.c value) throws RemoteException;
}
