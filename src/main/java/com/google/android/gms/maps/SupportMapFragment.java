/*
 * A support-library Fragment that hosts a map by forwarding its lifecycle callbacks to one
 * MapFragmentLifecycleHelper built around itself. The Activity reaches the helper from both
 * onAttach and onInflate, and whichever call comes first lets the helper create its delegate. XML
 * attributes are parsed into GoogleMapOptions and handed over in a Bundle. Saved-state bundles get
 * this class's loader before they are read or written.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that forwards each lifecycle call to the helper MapFragmentLifecycleHelper.
 */
public class SupportMapFragment extends Fragment {
    /**
     * Built with this fragment, so the delegate created later is paired with this instance. There
     * is exactly one helper per fragment.
     */
    private final MapFragmentLifecycleHelper helper = new MapFragmentLifecycleHelper(this);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The superclass is not called, so the helper supplies the whole view.
        return this.helper.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Either this method or onInflate may be first to supply the Activity. Supplying it twice
        // does no harm, because the helper creates a delegate only while none exists.
        this.helper.setActivity(activity);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attributeSet, Bundle bundle) {
        super.onInflate(activity, attributeSet, bundle);
        this.helper.setActivity(activity);
        // Options parsed from XML travel under the "MapOptions" key and are null when no
        // attributes were given.
        GoogleMapOptions options = GoogleMapOptions.createFromAttributes(activity, attributeSet);
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("MapOptions", options);
        // The helper receives both the freshly built options bundle and the saved-state bundle
        // passed to this callback.
        this.helper.onInflate(activity, bundle2, bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The superclass runs first, so the fragment's own state is restored before the helper
        // sees the bundle.
        this.helper.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        // On the way out (here, onPause(), onDestroy(), onLowMemory()) the helper runs before the
        // superclass; on the way in the superclass runs first.
        this.helper.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (bundle != null) {
            // Sets the class loader so the GoogleMapOptions held in the bundle can be unparceled.
            bundle.setClassLoader(SupportMapFragment.class.getClassLoader());
        }
        // The helper is not notified here; this override only prepares the class loader.
        super.onActivityCreated(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Set before either the superclass or the helper writes, so both store into a bundle
            // that already has the right loader.
            bundle.setClassLoader(SupportMapFragment.class.getClassLoader());
        }
        super.onSaveInstanceState(bundle);
        // Runs after the superclass, matching the inward order.
        this.helper.onSaveInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes after the superclass, as for the other inward callbacks.
        this.helper.onResume();
    }

    @Override
    public void onPause() {
        this.helper.onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        this.helper.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        this.helper.onDestroy();
        super.onDestroy();
    }
}
