package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.maps.internal.CreatorLoader;
import com.google.android.gms.maps.model.RuntimeRemoteException;

class MapFragmentLifecycleHelper extends DeferredLifecycleHelper {

    protected OnDelegateCreatedListener a;

    private Activity c;

    private final Fragment b;

    MapFragmentLifecycleHelper(Fragment fragment) {
        this.b = fragment;
    }

    void a(Activity activity) {
        this.c = activity;
        g();
    }

    @Override
    protected void a(OnDelegateCreatedListener remote) {
        this.a = remote;
        g();
    }

    public void g() {
        // The delegate is created once, only after both the activity and the remote are set, so
        // whichever arrives last triggers it. If initialization fails, the delegate stays unset
        // and a later call retries.
        if (this.c != null && this.a != null && a() == null) {
            try {
                MapsInitializer.a(this.c);
                this.a.a(new MapFragmentLifecycleDelegate(this.b, CreatorLoader.a(this.c).b(ObjectWrapper.a(this.c))));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e2) {
                // Initialization failed; no delegate is created.
            }
        }
    }
}
