package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Stand-in for the maps service's map-fragment delegate. The fragment's calls in the order they
 * come: inflate a(IObjectWrapper, GoogleMapOptions, Bundle), create a(Bundle), create view
 * a(IObjectWrapper, IObjectWrapper, Bundle), resume b(),
 * save b(Bundle), pause c(), destroy view d(), destroy e(), low memory f().
 */
public interface IMapFragmentDelegate {
    IObjectWrapper a(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

    void a(IObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

    void a(Bundle savedInstanceState) throws RemoteException;

    void b(Bundle outState) throws RemoteException;

    void b() throws RemoteException;

    void c() throws RemoteException;

    void d() throws RemoteException;

    void e() throws RemoteException;

    void f() throws RemoteException;
}
