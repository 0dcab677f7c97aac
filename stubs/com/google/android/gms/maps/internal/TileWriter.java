package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.model.Tile;

/**
 * Stand-in for the maps library's own writer of a tile (picked when
 * WriterSwitch.useLibraryWriters() is true): writes the same fields as TileCreator through the
 * public members.
 */
public final class TileWriter {
    public static void writeToParcel(Tile tile, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, tile.getVersionCode());
        SafeParcelWriter.writeInt(parcel, 2, tile.width);
        SafeParcelWriter.writeInt(parcel, 3, tile.height);
        SafeParcelWriter.writeByteArray(parcel, 4, tile.data, false);
        SafeParcelWriter.finishVariableData(parcel, start);
    }
}
