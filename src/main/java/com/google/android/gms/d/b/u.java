package com.google.android.gms.d.b;

import android.os.Parcel;

import com.google.android.gms.maps.internal.bd;
import com.google.android.gms.maps.internal.bm;

/**
 * Parcelable value with two ints and a byte array. The public constructor always sets the version
 * code to 1, and v rebuilds instances from a Parcel.
 */
public final class u implements com.google.android.gms.c.d {
    public static final v a = new v();
    public final int b;
    public final int c;
    public final byte[] d;
    private final int e;

    u(int versionCode, int first, int second, byte[] data) {
        this.e = versionCode;
        this.b = first;
        this.c = second;
        this.d = data;
    }

    public u(int first, int second, byte[] data) {
        this(1, first, second, data);
    }

    public int a() {
        return this.e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (bd.a()) {
            bm.a(this, out, flags);
        } else {
            v.a(this, out, flags);
        }
    }
}
