package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

// Binder interface for the IOnInfoWindowClickListener descriptor
public interface ag extends IInterface {
    /**
     * Transaction code 1; target is rebuilt from a strong binder.
     */
    void a(by target) throws RemoteException;
}
