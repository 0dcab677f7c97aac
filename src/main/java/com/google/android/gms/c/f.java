package com.google.android.gms.c;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.internal.r;

/**
 * Hands a fragment's lifecycle calls on to a lifecycle delegate that a subclass makes on demand.
 * The calls that bring the fragment up (inflate, create, create view) ask for the delegate through
 * a(r) while there is none; the others reach the delegate only once it exists.
 */
public abstract class f {
    private com.google.android.gms.b.a_2 e;

    private final r g = new r() {
        @Override
        public void a(com.google.android.gms.b.a_2 delegate) {
            f.this.e = delegate;
        }
    };

    /**
     * Makes the delegate and hands it to the listener; it may hand none when it cannot be made.
     */
    protected abstract void a(r listener);

    /**
     * The delegate, or null while none could be made.
     */
    public com.google.android.gms.b.a_2 a() {
        return this.e;
    }

    private com.google.android.gms.b.a_2 h() {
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
