package com.google.android.gms.common.internal;

/**
 * Stand-in for the maps library's null check: returns its argument, or throws
 * NullPointerException for null.
 */
public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
