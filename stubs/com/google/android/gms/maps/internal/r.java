package com.google.android.gms.maps.internal;

/**
 * Stand-in for the maps library's listener that receives a newly made lifecycle delegate.
 */
public interface r {
    void a(com.google.android.gms.b.a_2 delegate);
}
