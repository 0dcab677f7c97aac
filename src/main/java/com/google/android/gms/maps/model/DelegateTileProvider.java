package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.ITileProviderDelegate;

class DelegateTileProvider implements TileProvider {
    final TileOverlayOptions a;
    private final ITileProviderDelegate c;

    DelegateTileProvider(TileOverlayOptions owner) {
        this.a = owner;
        // Copies the reference once, so later changes to the owner's c are not seen here.
        this.c = this.a.c;
    }
}
