package com.google.android.gms.d;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.internal.bc;
import com.google.android.gms.maps.internal.q;
import com.google.android.gms.maps.internal.r;
import com.google.android.gms.transport.t;

class g extends com.google.android.gms.c.f {

    protected r a;

    private Activity c;

    private final Fragment b;

    g(Fragment fragment) {
        this.b = fragment;
    }

    void a(Activity activity) {
        this.c = activity;
        g();
    }

    @Override
    protected void a(r remote) {
        this.a = remote;
        g();
    }

    public void g() {
        // The delegate is created once, only after both the activity and the remote are set, so
        // whichever arrives last triggers it. If initialization fails, the delegate stays unset
        // and a later call retries.
        if (this.c != null && this.a != null && a() == null) {
            try {
                d.a(this.c);
                this.a.a(new f(this.b, bc.a(this.c).b(q.a(this.c))));
            } catch (RemoteException e) {
                throw new t(e);
            } catch (com.google.android.gms.a.a_2 e2) {
                // Initialization failed; no delegate is created.
            }
        }
    }
}
