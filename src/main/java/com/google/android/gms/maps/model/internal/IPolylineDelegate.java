package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method can throw RemoteException, since an IInterface may be backed by a binder in another
 * process. Callers must catch or propagate it.
 */
public interface IPolylineDelegate extends IInterface {
    void a() throws RemoteException;

    void a(float value) throws RemoteException;

    void a(int value) throws RemoteException;

    void a(List list) throws RemoteException;

    void a(boolean flag) throws RemoteException;

    boolean a(IPolylineDelegate other) throws RemoteException;

    String b() throws RemoteException;

    void b(float value) throws RemoteException;

    void b(boolean flag) throws RemoteException;

    List c() throws RemoteException;

    float d() throws RemoteException;

    int e() throws RemoteException;

    float f() throws RemoteException;

    boolean g() throws RemoteException;

    boolean h() throws RemoteException;

    int i() throws RemoteException;
}
