package com.google.android.gms.maps.internal;

import com.google.android.gms.c.n;
import com.google.android.gms.c.o;

/**
 * Stand-in for the maps library's object wrapper: a(Object) wraps an object in an n to hand it
 * across the service's interface, a(n) gives back the object wrapped in this process.
 */
public final class q {
    public static n a(Object object) {
        return new Holder(object);
    }

    public static Object a(n wrapper) {
        if (wrapper.asBinder() instanceof Holder) {
            return ((Holder) wrapper.asBinder()).a;
        }
        throw new IllegalArgumentException("Not an object wrapped in this process");
    }

    private static final class Holder extends o {
        final Object a;

        Holder(Object object) {
            this.a = object;
        }
    }
}
