package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.c.c;
import com.google.android.gms.d.b.w;

/**
 * Stand-in for the maps library's own writer of the tile-overlay options (picked when bd.a() is
 * true): writes the same fields as d.b.y through the public getters.
 */
public final class bn {
    public static void a(w options, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, options.a());
        c.a(parcel, 2, options.b(), false);
        c.a(parcel, 3, options.d());
        c.a(parcel, 4, options.c());
        c.a(parcel, start);
    }
}
