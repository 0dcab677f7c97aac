package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Stand-in for the maps library's own writer of the map options (picked when WriterSwitch.a() is
 * true): writes the same fields as GoogleMapOptionsCreator through the public getters.
 */
public final class GoogleMapOptionsWriter {
    public static void a(GoogleMapOptions options, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, options.a());
        SafeParcelWriter.writeByte(parcel, 2, options.b());
        SafeParcelWriter.writeByte(parcel, 3, options.c());
        SafeParcelWriter.writeInt(parcel, 4, options.j());
        SafeParcelWriter.writeParcelable(parcel, 5, options.k(), flags, false);
        SafeParcelWriter.writeByte(parcel, 6, options.d());
        SafeParcelWriter.writeByte(parcel, 7, options.e());
        SafeParcelWriter.writeByte(parcel, 8, options.f());
        SafeParcelWriter.writeByte(parcel, 9, options.g());
        SafeParcelWriter.writeByte(parcel, 10, options.h());
        SafeParcelWriter.writeByte(parcel, 11, options.i());
        SafeParcelWriter.finishVariableData(parcel, start);
    }
}
