/*
 * Writes and reads Tile in the SafeParcel layout, with versionCode, width, height and data under
 * ids 1 to 4. Tile.writeToParcel calls the writer here when WriterSwitch.useLibraryWriters() is
 * false. The Parcelable machinery reaches createFromParcel through Tile.CREATOR.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class TileCreator implements Parcelable.Creator {
    /**
     * Writes the fields under ids 1 to 4. The reader below must use the same ids, or values land
     * in the wrong field.
     */
    static void writeToParcel(Tile item, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Writing the stored version code rather than a constant means a Tile read with some other
        // version code is written back with that same code.
        SafeParcelWriter.writeInt(parcel, 1, item.getVersionCode());
        SafeParcelWriter.writeInt(parcel, 2, item.width);
        SafeParcelWriter.writeInt(parcel, 3, item.height);
        SafeParcelWriter.writeByteArray(parcel, 4, item.data, false);
        SafeParcelWriter.finishVariableData(parcel, start);
    }

    /**
     * Fields missing from the Parcel keep their defaults: 0 for the ints and null for data. Ids
     * other than 1 to 4 leave every field unchanged.
     */
    public Tile fromParcel(Parcel parcel) {
        byte[] data = null;
        int width = 0;
        // Must run before the loop: it consumes the object header and gives the absolute position
        // where this tile's fields stop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int height = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // For example, fields with ids 2, 3 and 9 set width and height, skip id 9 by its
            // recorded size, and leave versionCode 0 and data null.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    width = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    height = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    data = SafeParcelReader.createByteArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The loop stops once the position reaches or passes end. Only an exact match builds an
        // object; reading past end throws.
        if (parcel.dataPosition() == end) {
            return new Tile(versionCode, width, height, data);
        }
        throw new ParseException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Typed companion of newArray, which only widens this result to Object[].
     */
    public Tile[] newTypedArray(int size) {
        return new Tile[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
