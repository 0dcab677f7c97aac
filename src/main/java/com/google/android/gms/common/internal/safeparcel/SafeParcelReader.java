/*
 * Reads back the id, size and value layout that SafeParcelWriter produces. A creator calls
 * validateObjectHeader to get the end position, then loops over readHeader plus a typed read or
 * skipUnknownField for each field until it reaches that end. Every typed read goes through
 * readSize, which checks the size against the parcel. It then sets the position to the field's
 * start plus its size, whatever the value read consumed, so a field longer than its value cannot
 * shift the next header.
 */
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
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        if (header != SafeParcelWriter.OBJECT_HEADER) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int size = readSize(parcel);
        // readSize has already moved past the size int, so the end is counted from the first field
        // header.
        return parcel.dataPosition() + size;
    }

    /**
     * Reads the header of the next field.
     */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * The field id held by a header.
     */
    public static int getFieldId(int header) {
        // The writer stores the bare id as the header, so there are no bits to mask off.
        return header;
    }

    /**
     * Skips the field.
     */
    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        int size = readSize(parcel);
        int start = parcel.dataPosition();
        int value = size == 0 ? 0 : parcel.readInt();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static byte readByte(Parcel parcel, int header) {
        // Only the low 8 bits survive: a stored 0x1FF reads as (byte) 0xFF, that is -1.
        return (byte) readInt(parcel, header);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        // Any nonzero int reads as true, not only the 1 that the writer uses.
        return readInt(parcel, header) != 0;
    }

    public static float readFloat(Parcel parcel, int header) {
        int size = readSize(parcel);
        int start = parcel.dataPosition();
        float value = size == 0 ? 0.0F : parcel.readFloat();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static double readDouble(Parcel parcel, int header) {
        int size = readSize(parcel);
        int start = parcel.dataPosition();
        double value = size == 0 ? 0.0D : parcel.readDouble();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static byte[] createByteArray(Parcel parcel, int header) {
        int size = readSize(parcel);
        int start = parcel.dataPosition();
        byte[] value = size == 0 ? null : parcel.createByteArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int size = readSize(parcel);
        int start = parcel.dataPosition();
        IBinder value = size == 0 ? null : parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Parcelable createParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel);
        int start = parcel.dataPosition();
        // The creator reads the nested object in place; the reset to start plus size then ignores
        // how far it got.
        Parcelable value = size == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * Reads a size and checks that it stays inside the parcel.
     */
    private static int readSize(Parcel parcel) {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        // Example: size 8 at start 20 in a 24-byte parcel ends at 28, past 24, and throws; a
        // negative size would put the end before start.
        if (size < 0 || start + size > parcel.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + (start + size), parcel);
        }
        return size;
    }
}
