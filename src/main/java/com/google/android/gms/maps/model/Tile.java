package com.google.android.gms.maps.model;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.maps.internal.TileWriter;
import com.google.android.gms.maps.internal.WriterSwitch;

/**
 * Parcelable value with two ints and a byte array. The public constructor always sets the version
 * code to 1, and TileCreator rebuilds instances from a Parcel.
 */
public final class Tile implements SafeParcelable {
    public static final TileCreator a = new TileCreator();
    public final int b;
    public final int c;
    public final byte[] d;
    private final int e;

    Tile(int versionCode, int first, int second, byte[] data) {
        this.e = versionCode;
        this.b = first;
        this.c = second;
        this.d = data;
    }

    public Tile(int first, int second, byte[] data) {
        this(1, first, second, data);
    }

    public int a() {
        return this.e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (WriterSwitch.a()) {
            TileWriter.a(this, out, flags);
        } else {
            TileCreator.a(this, out, flags);
        }
    }
}
