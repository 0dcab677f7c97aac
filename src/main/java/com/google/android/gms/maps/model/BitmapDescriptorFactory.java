/*
 * Keeps one static IBitmapDescriptorFactoryDelegate, set through initialize.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate;

/**
 * Holds the second factory delegate the maps service hands out when the maps are initialised.
 */
public final class BitmapDescriptorFactory {
    private static IBitmapDescriptorFactoryDelegate delegate;

    public static void initialize(IBitmapDescriptorFactoryDelegate factoryDelegate) {
        // Only the first delegate passed in is kept; later calls leave it unchanged.
        if (delegate == null) {
            // checkNotNull rejects a null argument, and this is the only assignment, so the field
            // never holds a null delegate once set.
            delegate = Preconditions.checkNotNull(factoryDelegate);
        }
    }
}
