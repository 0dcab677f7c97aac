package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * Stand-in for the maps library's own writer of the tile-overlay options (picked when
 * WriterSwitch.useLibraryWriters() is true): writes the same fields as TileOverlayOptionsCreator
 * through the public getters.
 */
public final class TileOverlayOptionsWriter {
    public static void writeToParcel(TileOverlayOptions options, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, options.getVersionCode());
        SafeParcelWriter.writeIBinder(parcel, 2, options.getTileProviderBinder(), false);
        SafeParcelWriter.writeBoolean(parcel, 3, options.isVisible());
        SafeParcelWriter.writeFloat(parcel, 4, options.getZIndex());
        SafeParcelWriter.finishVariableData(parcel, start);
    }
}
