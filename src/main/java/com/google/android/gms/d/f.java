package com.google.android.gms.d;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.internal.bb;
import com.google.android.gms.maps.internal.co;
import com.google.android.gms.maps.internal.q;
import com.google.android.gms.d.a.j;
import com.google.android.gms.transport.t;

/**
 * Adapter that calls the delegate j and turns each RemoteException into the unchecked t.
 */
class f implements com.google.android.gms.b.a_2 {

    private final j b;

    private final Fragment a;

    public f(Fragment fragment, j delegate) {
        this.b = (j) co.a(delegate);
        this.a = (Fragment) co.a(fragment);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            // Arguments and result pass through q.a wrappers for the remote call; the returned
            // object is cast to View.
            return (View) q.a(this.b.a(q.a(layoutInflater), q.a(viewGroup), bundle));
        } catch (RemoteException e) {
            throw new t(e);
        }
    }

    @Override
    public void a() {
        try {
            this.b.b();
        } catch (RemoteException e) {
            throw new t(e);
        }
    }

    @Override
    public void a(Activity activity, Bundle bundle, Bundle bundle2) {
        // The options are read under the "MapOptions" key; a missing key gives null options.
        b_2 mapOptions = (b_2) bundle.getParcelable("MapOptions");
        try {
            this.b.a(q.a(activity), mapOptions, bundle2);
        } catch (RemoteException e) {
            throw new t(e);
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
                bb.a(bundle, "MapOptions", fragmentBundle.getParcelable("MapOptions"));
            }
            this.b.a(bundle);
        } catch (RemoteException e) {
            throw new t(e);
        }
    }

    @Override
    public void b() {
        try {
            this.b.c();
        } catch (RemoteException e) {
            throw new t(e);
        }
    }

    @Override
    public void b(Bundle bundle) {
        try {
            this.b.b(bundle);
        } catch (RemoteException e) {
            throw new t(e);
        }
    }

    @Override
    public void c() {
        try {
            this.b.d();
        } catch (RemoteException e) {
            throw new t(e);
        }
    }

    @Override
    public void d() {
        try {
            this.b.e();
        } catch (RemoteException e) {
            throw new t(e);
        }
    }

    @Override
    public void e() {
        try {
            this.b.f();
        } catch (RemoteException e) {
            throw new t(e);
        }
    }
}
