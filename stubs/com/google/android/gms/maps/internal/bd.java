package com.google.android.gms.maps.internal;

/**
 * Stand-in for the maps library's switch between its own parcel writers (s, bm, bn) and the
 * value classes' writers (d.c, d.b.v, d.b.y). The stand-in keeps the value classes' writers.
 */
public final class bd {
    public static boolean a() {
        return false;
    }
}
