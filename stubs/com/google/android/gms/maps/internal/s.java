package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.c.c;
import com.google.android.gms.d.b_2;

/**
 * Stand-in for the maps library's own writer of the map options (picked when bd.a() is true):
 * writes the same fields as d.c through the public getters.
 */
public final class s {
    public static void a(b_2 options, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, options.a());
        c.a(parcel, 2, options.b());
        c.a(parcel, 3, options.c());
        c.a(parcel, 4, options.j());
        c.a(parcel, 5, options.k(), flags, false);
        c.a(parcel, 6, options.d());
        c.a(parcel, 7, options.e());
        c.a(parcel, 8, options.f());
        c.a(parcel, 9, options.g());
        c.a(parcel, 10, options.h());
        c.a(parcel, 11, options.i());
        c.a(parcel, start);
    }
}
