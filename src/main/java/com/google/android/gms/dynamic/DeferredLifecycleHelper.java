package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


/**
 * Hands a fragment's lifecycle calls on to a lifecycle delegate that a subclass makes on demand.
 * The calls that bring the fragment up (inflate, create, create view) ask for the delegate through
 * a(OnDelegateCreatedListener) while there is none; the others reach the delegate only once it
 * exists.
 */
public abstract class DeferredLifecycleHelper {
    private LifecycleDelegate e;

    private final OnDelegateCreatedListener g = new OnDelegateCreatedListener() {
        @Override
        public void a(LifecycleDelegate delegate) {
            DeferredLifecycleHelper.this.e = delegate;
        }
    };

    /**
     * Makes the delegate and hands it to the listener; it may hand none when it cannot be made.
     */
    protected abstract void a(OnDelegateCreatedListener listener);

    /**
     * The delegate, or null while none could be made.
     */
    public LifecycleDelegate a() {
        return this.e;
    }

    private LifecycleDelegate h() {
        if (this.e == null) {
            a(this.g);
        }
        return this.e;
    }

    public void a(Activity activity, Bundle attributes, Bundle savedInstanceState) {
        if (h() != null) {
            this.e.a(activity, attributes, savedInstanceState);
        }
    }

    public void a(Bundle savedInstanceState) {
        if (h() != null) {
            this.e.a(savedInstanceState);
        }
    }

    /**
     * The delegate's view, or null when no delegate could be made.
     */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return h() == null ? null : this.e.a(inflater, container, savedInstanceState);
    }

    public void b(Bundle outState) {
        if (this.e != null) {
            this.e.b(outState);
        }
    }

    /**
     * Resume.
     */
    public void b() {
        if (this.e != null) {
            this.e.a();
        }
    }

    /**
     * Pause.
     */
    public void c() {
        if (this.e != null) {
            this.e.b();
        }
    }

    /**
     * Destroy view.
     */
    public void d() {
        if (this.e != null) {
            this.e.c();
        }
    }

    /**
     * Destroy.
     */
    public void e() {
        if (this.e != null) {
            this.e.d();
        }
    }

    /**
     * Low memory.
     */
    public void f() {
        if (this.e != null) {
            this.e.e();
        }
    }
}
