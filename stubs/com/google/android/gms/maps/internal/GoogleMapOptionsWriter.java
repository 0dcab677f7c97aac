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
        int start = SafeParcelWriter.a(parcel);
        SafeParcelWriter.a(parcel, 1, options.a());
        SafeParcelWriter.a(parcel, 2, options.b());
        SafeParcelWriter.a(parcel, 3, options.c());
        SafeParcelWriter.a(parcel, 4, options.j());
        SafeParcelWriter.a(parcel, 5, options.k(), flags, false);
        SafeParcelWriter.a(parcel, 6, options.d());
        SafeParcelWriter.a(parcel, 7, options.e());
        SafeParcelWriter.a(parcel, 8, options.f());
        SafeParcelWriter.a(parcel, 9, options.g());
        SafeParcelWriter.a(parcel, 10, options.h());
        SafeParcelWriter.a(parcel, 11, options.i());
        SafeParcelWriter.a(parcel, start);
    }
}
