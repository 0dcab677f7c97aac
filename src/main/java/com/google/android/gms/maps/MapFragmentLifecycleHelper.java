/*
 * Builds the map fragment's delegate once two inputs are in place: the hosting Activity, which the
 * fragment passes in from its attach or inflate callbacks, and the listener that the base
 * DeferredLifecycleHelper supplies through createDelegate. Each entry point stores its input and
 * then runs the same readiness check, so the order in which they arrive does not matter. Creation
 * first initializes the map factories. It then asks the loader for a remote map fragment delegate
 * bound to the wrapped Activity and hands that delegate, paired with this fragment, to the
 * listener.
 */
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

    /**
     * Set by createDelegate. Until it is non-null, createDelegateIfReady does nothing.
     */
    protected OnDelegateCreatedListener listener;

    /**
     * Set each time the fragment attaches or inflates. A later call replaces the earlier Activity,
     * but it creates no second delegate once one exists.
     */
    private Activity activity;

    private final Fragment fragment;

    MapFragmentLifecycleHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
        createDelegateIfReady();
    }

    @Override
    protected void createDelegate(OnDelegateCreatedListener listener) {
        this.listener = listener;
        createDelegateIfReady();
    }

    public void createDelegateIfReady() {
        // The delegate is created once, only after both the activity and the listener are set, so
        // whichever arrives last triggers it. If initialization fails, the delegate stays unset
        // and a later call retries.
        if (this.activity != null && this.listener != null && getDelegate() == null) {
            try {
                // Runs before the delegate is requested so that the static camera and bitmap
                // factories are ready. If Play services are unavailable, this throws and the
                // delegate request below never runs.
                MapsInitializer.initialize(this.activity);
                // The loader is asked again here for its map fragment delegate. The Activity
                // crosses the binder wrapped in an ObjectWrapper.
                this.listener.onDelegateCreated(new MapFragmentLifecycleDelegate(this.fragment,
                        CreatorLoader.getCreator(this.activity).newMapFragmentDelegate(ObjectWrapper.wrap(this.activity))));
            } catch (RemoteException e) {
                // A failed remote call is rethrown as an unchecked exception and reaches the
                // lifecycle caller, unlike the unavailable-services case below.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e2) {
                // Initialization failed; no delegate is created.
            }
        }
    }
}
