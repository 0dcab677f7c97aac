package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

// Binder interface for the IOnMarkerClickListener descriptor
public interface as extends IInterface {
    /**
     * Transaction code 1; the boolean crosses as int 1 or 0.
     */
    boolean a(by target) throws RemoteException;
}
