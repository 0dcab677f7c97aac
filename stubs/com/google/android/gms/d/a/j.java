package com.google.android.gms.d.a;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.c.n;

/**
 * Stand-in for the maps service's map-fragment delegate. The fragment's calls in the order they
 * come: inflate a(n, b_2, Bundle), create a(Bundle), create view a(n, n, Bundle), resume b(),
 * save b(Bundle), pause c(), destroy view d(), destroy e(), low memory f().
 */
public interface j {
    n a(n inflater, n container, Bundle savedInstanceState) throws RemoteException;

    void a(n activity, com.google.android.gms.d.b_2 options, Bundle savedInstanceState) throws RemoteException;

    void a(Bundle savedInstanceState) throws RemoteException;

    void b(Bundle outState) throws RemoteException;

    void b() throws RemoteException;

    void c() throws RemoteException;

    void d() throws RemoteException;

    void e() throws RemoteException;

    void f() throws RemoteException;
}
