package com.google.android.gms.common.internal.safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel field reader for what SafeParcelWriter writes. Each typed read takes the field's header,
 * reads the value and leaves the position at the field's end; a field of size 0 (a null value)
 * reads as 0, false or null.
 */
public class SafeParcelReader {
    /**
     * Reads an object header and returns the position where the object's fields end.
     */
    public static int b(Parcel parcel) {
        int header = a(parcel);
        if (header != SafeParcelWriter.a) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int size = k(parcel);
        return parcel.dataPosition() + size;
    }

    /**
     * Reads the header of the next field.
     */
    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * The field id held by a header.
     */
    public static int a(int header) {
        return header;
    }

    /**
     * Skips the field.
     */
    public static void b(Parcel parcel, int header) {
        int size = k(parcel);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int e(Parcel parcel, int header) {
        int size = k(parcel);
        int start = parcel.dataPosition();
        int value = size == 0 ? 0 : parcel.readInt();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static byte d(Parcel parcel, int header) {
        return (byte) e(parcel, header);
    }

    public static boolean c(Parcel parcel, int header) {
        return e(parcel, header) != 0;
    }

    public static float f(Parcel parcel, int header) {
        int size = k(parcel);
        int start = parcel.dataPosition();
        float value = size == 0 ? 0.0F : parcel.readFloat();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static double g(Parcel parcel, int header) {
        int size = k(parcel);
        int start = parcel.dataPosition();
        double value = size == 0 ? 0.0D : parcel.readDouble();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static byte[] j(Parcel parcel, int header) {
        int size = k(parcel);
        int start = parcel.dataPosition();
        byte[] value = size == 0 ? null : parcel.createByteArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static IBinder i(Parcel parcel, int header) {
        int size = k(parcel);
        int start = parcel.dataPosition();
        IBinder value = size == 0 ? null : parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Parcelable a(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = k(parcel);
        int start = parcel.dataPosition();
        Parcelable value = size == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * Reads a size and checks that it stays inside the parcel.
     */
    private static int k(Parcel parcel) {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        if (size < 0 || start + size > parcel.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + (start + size), parcel);
        }
        return size;
    }
}
