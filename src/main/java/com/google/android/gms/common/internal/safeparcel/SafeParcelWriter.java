/*
 * Writes parcel fields as an id int, a size int and the value, and fills in the size after the
 * value is written. beginVariableData writes the id and a placeholder 0 and returns where the
 * value starts. finishVariableData then seeks back four bytes, overwrites the placeholder with the
 * number of bytes written since, and seeks forward again. Objects use the same pair with
 * OBJECT_HEADER as the id, so everything between beginObjectHeader and its finishVariableData call
 * counts toward the object's size.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel field writer; SafeParcelReader reads what it writes. An object is a header (id
 * OBJECT_HEADER, size) followed by its fields; each field is its id, the size of its value in bytes
 * and the value.
 */
public class SafeParcelWriter {
    /**
     * Id of an object header; field ids stay in 1..65535.
     */
    static final int OBJECT_HEADER = 0x4f450000;

    /**
     * Starts an object; the returned position is handed to finishVariableData once its fields are
     * written.
     */
    public static int beginObjectHeader(Parcel parcel) {
        return beginVariableData(parcel, OBJECT_HEADER);
    }

    /**
     * Ends the object or field started at start by writing its size in front of it.
     */
    public static void finishVariableData(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The size slot is the int just before start. For writeInt at position p, the id goes at
        // p, the slot at p + 4 and the value from p + 8 to p + 12, so the size becomes 4.
        parcel.setDataPosition(start - Integer.BYTES);
        parcel.writeInt(end - start);
        // Returning to end lets later fields follow this one instead of overwriting it.
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        int start = beginVariableData(parcel, id);
        parcel.writeInt(value);
        finishVariableData(parcel, start);
    }

    public static void writeByte(Parcel parcel, int id, byte value) {
        // Widened to a full 4-byte int, so a byte field takes as much room as an int field.
        writeInt(parcel, id, value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeInt(parcel, id, value ? 1 : 0);
    }

    public static void writeFloat(Parcel parcel, int id, float value) {
        int start = beginVariableData(parcel, id);
        parcel.writeFloat(value);
        finishVariableData(parcel, start);
    }

    public static void writeDouble(Parcel parcel, int id, double value) {
        int start = beginVariableData(parcel, id);
        parcel.writeDouble(value);
        finishVariableData(parcel, start);
    }

    /**
     * A null value is left out when allowNull is false, and is written with size 0 otherwise; the
     * reader gives null for both. The same holds for the binder and Parcelable writers below.
     */
    public static void writeByteArray(Parcel parcel, int id, byte[] value, boolean allowNull) {
        if (value != null || allowNull) {
            int start = beginVariableData(parcel, id);
            if (value != null) {
                parcel.writeByteArray(value);
            }
            // With a null value nothing lies between start and end, so the size written is 0.
            finishVariableData(parcel, start);
        }
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean allowNull) {
        if (value != null || allowNull) {
            int start = beginVariableData(parcel, id);
            if (value != null) {
                parcel.writeStrongBinder(value);
            }
            finishVariableData(parcel, start);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean allowNull) {
        if (value != null || allowNull) {
            int start = beginVariableData(parcel, id);
            if (value != null) {
                // The value writes itself straight into this parcel, so all of it, nested headers
                // included, falls inside this field's size.
                value.writeToParcel(parcel, flags);
            }
            finishVariableData(parcel, start);
        }
    }

    /**
     * Writes the id and a size of 0 that finishVariableData later replaces; returns where the value
     * starts.
     */
    private static int beginVariableData(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
}
