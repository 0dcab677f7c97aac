package com.google.android.gms.maps.internal;

/**
 * Stand-in for the maps library's three-state flag coding: null, TRUE and FALSE as the bytes -1,
 * 1 and 0.
 */
public final class TriStateBoolean {
    public static byte toByte(Boolean value) {
        if (value == null) {
            return -1;
        }
        return value ? (byte) 1 : (byte) 0;
    }

    public static Boolean toBoolean(byte value) {
        switch (value) {
            case 0:
                return Boolean.FALSE;
            case 1:
                return Boolean.TRUE;
            default:
                return null;
        }
    }
}
