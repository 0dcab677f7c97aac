package com.google.android.gms.d.b;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.internal.bd;
import com.google.android.gms.maps.internal.bn;
import com.google.android.gms.maps.internal.ch;
import com.google.android.gms.maps.internal.ci;

public final class w implements com.google.android.gms.c.d {
    public static final y a = new y();
    private boolean e;
    private z d;
    private float f;
    ch c;
    private final int b;

    public w() {
        this.e = true;
        this.b = 1;
    }

    /**
     * c must be assigned before new x(this), because x's constructor copies owner.c. d stays null
     * when ci.a returns null.
     */
    w(int versionCode, IBinder binder, boolean flag, float value) {
        this.e = true;
        this.b = versionCode;
        this.c = ci.a(binder);
        this.d = this.c == null ? null : new x(this);
        // Overwrites the true set above with the flag read from the Parcel.
        this.e = flag;
        this.f = value;
    }

    public int a() {
        return this.b;
    }

    public IBinder b() {
        return this.c.asBinder();
    }

    public float c() {
        return this.f;
    }

    public boolean d() {
        return this.e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (bd.a()) {
            bn.a(this, dest, flags);
        } else {
            y.a(this, dest, flags);
        }
    }
}
