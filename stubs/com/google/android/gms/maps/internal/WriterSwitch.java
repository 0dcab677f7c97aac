package com.google.android.gms.maps.internal;

/**
 * Stand-in for the maps library's switch between its own parcel writers (GoogleMapOptionsWriter,
 * TileWriter, TileOverlayOptionsWriter) and the value classes' writers (GoogleMapOptionsCreator,
 * TileCreator, TileOverlayOptionsCreator). The stand-in keeps the value classes' writers.
 */
public final class WriterSwitch {
    public static boolean useLibraryWriters() {
        return false;
    }
}
