package com.google.android.gms.d.b;

import com.google.android.gms.maps.internal.ch;

class x implements z {
    final w a;
    private final ch c;

    x(w owner) {
        this.a = owner;
        // Copies the reference once, so later changes to the owner's c are not seen here.
        this.c = this.a.c;
    }
}
