/*
 * Tile source interface that declares only the shared NO_TILE constant.
 */
package com.google.android.gms.maps.model;

public interface TileProvider {
    /**
     * Shared constant with both ints at -1, null data and version code 1.
     */
    public static final Tile NO_TILE = new Tile(-1, -1, null);
}
