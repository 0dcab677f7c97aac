/*
 * Implements LifecycleDelegate, the type DeferredLifecycleHelper forwards to, by passing each call
 * on to a remote IMapFragmentDelegate. Android objects such as the activity, inflater and
 * container cross wrapped by ObjectWrapper, while bundles and options cross as they are. onCreate
 * first merges the fragment's MapOptions argument into the state bundle.
 */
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

    /**
     * The remote side that every call goes to; its methods may throw RemoteException.
     */
    private final IMapFragmentDelegate delegate;

    private final Fragment fragment;

    /**
     * Both references are set once and kept; the fragment is needed only to read its arguments in
     * onCreate.
     */
    public MapFragmentLifecycleDelegate(Fragment fragment, IMapFragmentDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
        this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            // Arguments and result pass through ObjectWrapper wrappers for the remote call; the
            // returned object is cast to View.
            return (View) ObjectWrapper.unwrap(
                    this.delegate.onCreateView(ObjectWrapper.wrap(layoutInflater), ObjectWrapper.wrap(viewGroup), bundle));
        } catch (RemoteException e) {
            // Every method ends the same way: the checked RemoteException is wrapped, so callers
            // such as DeferredLifecycleHelper need no try block.
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            this.delegate.onResume();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onInflate(Activity activity, Bundle bundle, Bundle bundle2) {
        // The options are read under the "MapOptions" key; a missing key gives null options.
        GoogleMapOptions mapOptions = bundle.getParcelable("MapOptions");
        // bundle is used before the try, so a null bundle throws NullPointerException, not
        // RuntimeRemoteException.
        try {
            this.delegate.onInflate(ObjectWrapper.wrap(activity), mapOptions, bundle2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            // A null state bundle is replaced so the options can still be added to it.
            if (bundle == null) {
                bundle = new Bundle();
            }
            // getArguments gives the fragment's own arguments bundle, or null when none were set.
            Bundle fragmentBundle = this.fragment.getArguments();
            // Options from the fragment's own bundle are copied in only when that bundle has them.
            if (fragmentBundle != null && fragmentBundle.containsKey("MapOptions")) {
                // Copied into the bundle handed to the delegate, so options given as fragment
                // arguments reach it together with any saved state.
                BundleHelper.putParcelable(bundle, "MapOptions", fragmentBundle.getParcelable("MapOptions"));
            }
            this.delegate.onCreate(bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onPause() {
        try {
            this.delegate.onPause();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        try {
            // The delegate writes into the caller's own bundle, so the saved state is whatever it
            // puts there.
            this.delegate.onSaveInstanceState(bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            this.delegate.onDestroyView();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            this.delegate.onDestroy();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onLowMemory() {
        try {
            this.delegate.onLowMemory();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
