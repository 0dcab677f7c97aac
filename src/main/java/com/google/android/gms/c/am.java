package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

// Binder interface for the IOnMapClickListener descriptor
public interface am extends IInterface {
    /**
     * Transaction code 1; value may arrive as null.
     */
    void a(com.google.android.gms.d.b.j value) throws RemoteException;
}
