package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.c.c;
import com.google.android.gms.d.b.u;

/**
 * Stand-in for the maps library's own writer of a tile (picked when bd.a() is true): writes the
 * same fields as d.b.v through the public members.
 */
public final class bm {
    public static void a(u tile, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, tile.a());
        c.a(parcel, 2, tile.b);
        c.a(parcel, 3, tile.c);
        c.a(parcel, 4, tile.d, false);
        c.a(parcel, start);
    }
}
