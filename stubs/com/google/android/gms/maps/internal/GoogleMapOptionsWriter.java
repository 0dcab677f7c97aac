package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Stand-in for the maps library's own writer of the map options (picked when
 * WriterSwitch.useLibraryWriters() is true): writes the same fields as GoogleMapOptionsCreator
 * through the public getters.
 */
public final class GoogleMapOptionsWriter {
    public static void writeToParcel(GoogleMapOptions options, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, options.getVersionCode());
        SafeParcelWriter.writeByte(parcel, 2, options.getZOrderOnTopByte());
        SafeParcelWriter.writeByte(parcel, 3, options.getUseViewLifecycleInFragmentByte());
        SafeParcelWriter.writeInt(parcel, 4, options.getMapType());
        SafeParcelWriter.writeParcelable(parcel, 5, options.getCamera(), flags, false);
        SafeParcelWriter.writeByte(parcel, 6, options.getZoomControlsEnabledByte());
        SafeParcelWriter.writeByte(parcel, 7, options.getCompassEnabledByte());
        SafeParcelWriter.writeByte(parcel, 8, options.getScrollGesturesEnabledByte());
        SafeParcelWriter.writeByte(parcel, 9, options.getZoomGesturesEnabledByte());
        SafeParcelWriter.writeByte(parcel, 10, options.getTiltGesturesEnabledByte());
        SafeParcelWriter.writeByte(parcel, 11, options.getRotateGesturesEnabledByte());
        SafeParcelWriter.finishVariableData(parcel, start);
    }
}
