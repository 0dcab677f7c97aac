package com.google.android.gms.common.internal.safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel field writer; SafeParcelReader reads what it writes. An object is a header (id a, size)
 * followed by its fields; each field is its id, the size of its value in bytes and the value.
 */
public class SafeParcelWriter {
    /**
     * Id of an object header; field ids stay in 1..65535.
     */
    static final int a = 0x4f450000;

    /**
     * Starts an object; the returned position is handed to a(Parcel, int) once its fields are
     * written.
     */
    public static int a(Parcel parcel) {
        return b(parcel, a);
    }

    /**
     * Ends the object or field started at start by writing its size in front of it.
     */
    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int id, int value) {
        int start = b(parcel, id);
        parcel.writeInt(value);
        a(parcel, start);
    }

    public static void a(Parcel parcel, int id, byte value) {
        a(parcel, id, (int) value);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        a(parcel, id, value ? 1 : 0);
    }

    public static void a(Parcel parcel, int id, float value) {
        int start = b(parcel, id);
        parcel.writeFloat(value);
        a(parcel, start);
    }

    public static void a(Parcel parcel, int id, double value) {
        int start = b(parcel, id);
        parcel.writeDouble(value);
        a(parcel, start);
    }

    /**
     * A null value is left out when allowNull is false, and is written with size 0 otherwise; the
     * reader gives null for both. The same holds for the binder and Parcelable writers below.
     */
    public static void a(Parcel parcel, int id, byte[] value, boolean allowNull) {
        if (value != null || allowNull) {
            int start = b(parcel, id);
            if (value != null) {
                parcel.writeByteArray(value);
            }
            a(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, IBinder value, boolean allowNull) {
        if (value != null || allowNull) {
            int start = b(parcel, id);
            if (value != null) {
                parcel.writeStrongBinder(value);
            }
            a(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean allowNull) {
        if (value != null || allowNull) {
            int start = b(parcel, id);
            if (value != null) {
                value.writeToParcel(parcel, flags);
            }
            a(parcel, start);
        }
    }

    /**
     * Writes the id and a size of 0 that a(Parcel, int) later replaces; returns where the value
     * starts.
     */
    private static int b(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
}
