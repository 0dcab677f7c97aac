/*
 * Immutable tile value sent through a Parcel, with a version code alongside its two ints and byte
 * array. writeToParcel picks TileWriter or TileCreator's writer according to
 * WriterSwitch.useLibraryWriters(). Reading always goes through TileCreator, the CREATOR.
 */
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
    public static final TileCreator CREATOR = new TileCreator();
    public final int width;
    public final int height;
    /**
     * The array reference is stored as given and is public, so changes made to it through either
     * reference are seen by the other.
     */
    public final byte[] data;
    private final int versionCode;

    /**
     * Package-private so that TileCreator can restore whatever version code the Parcel held.
     */
    Tile(int versionCode, int width, int height, byte[] data) {
        this.versionCode = versionCode;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public Tile(int width, int height, byte[] data) {
        this(1, width, height, data);
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (WriterSwitch.useLibraryWriters()) {
            TileWriter.writeToParcel(this, out, flags);
        } else {
            TileCreator.writeToParcel(this, out, flags);
        }
    }
}
