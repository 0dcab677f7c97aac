package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each method takes one by target, returns nothing and may throw RemoteException.
 */
public interface av extends IInterface {
    void a(by target) throws RemoteException;

    void b(by target) throws RemoteException;

    void c(by target) throws RemoteException;
}
