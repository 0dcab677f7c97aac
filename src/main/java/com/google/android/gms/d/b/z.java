package com.google.android.gms.d.b;

public interface z {
    /**
     * Shared constant with both ints at -1, null data and version code 1.
     */
    public static final u b = new u(-1, -1, null);
}
