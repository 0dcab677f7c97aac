package com.google.android.gms.maps.internal;

/**
 * Stand-in for the maps library's null check: returns its argument, or throws
 * NullPointerException for null.
 */
public final class co {
    public static Object a(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
