/*
 * TileProvider that keeps the options object it was built from, together with that object's tile
 * provider delegate as it was at construction.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.ITileProviderDelegate;

class DelegateTileProvider implements TileProvider {
    final TileOverlayOptions owner;
    private final ITileProviderDelegate delegate;

    DelegateTileProvider(TileOverlayOptions owner) {
        this.owner = owner;
        // Copies the reference once, so later changes to the owner's tileProviderDelegate are not
        // seen here.
        this.delegate = this.owner.tileProviderDelegate;
    }
}
