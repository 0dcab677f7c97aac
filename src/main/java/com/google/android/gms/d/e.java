package com.google.android.gms.d;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that forwards each lifecycle call to the helper g.
 */
public class e extends a.a.a.a.g {
    private final g a = new g(this);

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return this.a.a(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        this.a.a(activity);
    }

    @Override
    public void a(Activity activity, AttributeSet attributeSet, Bundle bundle) {
        super.a(activity, attributeSet, bundle);
        this.a.a(activity);
        // Options parsed from XML travel under the "MapOptions" key and are null when no
        // attributes were given.
        b_2 options = b_2.a(activity, attributeSet);
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("MapOptions", options);
        this.a.a(activity, bundle2, bundle);
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        this.a.a(bundle);
    }

    @Override
    public void d() {
        // On the way out (here, o(), p(), onLowMemory()) the helper runs before the superclass; on
        // the way in the superclass runs first.
        this.a.d();
        super.d();
    }

    @Override
    public void d(Bundle bundle) {
        if (bundle != null) {
            // Sets the class loader so the b_2 held in the bundle can be unparceled.
            bundle.setClassLoader(e.class.getClassLoader());
        }
        super.d(bundle);
    }

    @Override
    public void e(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(e.class.getClassLoader());
        }
        super.e(bundle);
        this.a.b(bundle);
    }

    @Override
    public void n() {
        super.n();
        this.a.b();
    }

    @Override
    public void o() {
        this.a.c();
        super.o();
    }

    @Override
    public void onLowMemory() {
        this.a.f();
        super.onLowMemory();
    }

    @Override
    public void p() {
        this.a.e();
        super.p();
    }
}
