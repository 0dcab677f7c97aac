package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.BundleHelper;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Adapter that calls the delegate IMapFragmentDelegate and turns each RemoteException into the
 * unchecked RuntimeRemoteException.
 */
class MapFragmentLifecycleDelegate implements LifecycleDelegate {

    private final IMapFragmentDelegate b;

    private final Fragment a;

    public MapFragmentLifecycleDelegate(Fragment fragment, IMapFragmentDelegate delegate) {
        this.b = (IMapFragmentDelegate) Preconditions.a(delegate);
        this.a = (Fragment) Preconditions.a(fragment);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            // Arguments and result pass through ObjectWrapper.a wrappers for the remote call; the
            // returned object is cast to View.
            return (View) ObjectWrapper.a(this.b.a(ObjectWrapper.a(layoutInflater), ObjectWrapper.a(viewGroup), bundle));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void a() {
        try {
            this.b.b();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void a(Activity activity, Bundle bundle, Bundle bundle2) {
        // The options are read under the "MapOptions" key; a missing key gives null options.
        GoogleMapOptions mapOptions = (GoogleMapOptions) bundle.getParcelable("MapOptions");
        try {
            this.b.a(ObjectWrapper.a(activity), mapOptions, bundle2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void a(Bundle bundle) {
        try {
            // A null state bundle is replaced so the options can still be added to it.
            if (bundle == null) {
                bundle = new Bundle();
            }
            Bundle fragmentBundle = this.a.getArguments();
            // Options from the fragment's own bundle are copied in only when that bundle has them.
            if (fragmentBundle != null && fragmentBundle.containsKey("MapOptions")) {
                BundleHelper.a(bundle, "MapOptions", fragmentBundle.getParcelable("MapOptions"));
            }
            this.b.a(bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void b() {
        try {
            this.b.c();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void b(Bundle bundle) {
        try {
            this.b.b(bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void c() {
        try {
            this.b.d();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void d() {
        try {
            this.b.e();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void e() {
        try {
            this.b.f();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
