package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.c.n;

/**
 * Stand-in for the maps service's creator: hands out the two factory delegates and a map-fragment
 * delegate for an activity (wrapped in an n).
 */
public interface x {
    com.google.android.gms.d.a.a_2 a() throws RemoteException;

    com.google.android.gms.d.b.a.b b() throws RemoteException;

    com.google.android.gms.d.a.j b(n activity) throws RemoteException;
}
