package com.google.android.gms.d.b;

import com.google.android.gms.maps.internal.co;

/**
 * Holds the second factory delegate the maps service hands out when the maps are initialised.
 */
public final class b_2 {
    private static com.google.android.gms.d.b.a.b a;

    public static void a(com.google.android.gms.d.b.a.b factoryDelegate) {
        // Only the first delegate passed in is kept; later calls leave it unchanged.
        if (a == null) {
            a = (com.google.android.gms.d.b.a.b) co.a(factoryDelegate);
        }
    }
}
