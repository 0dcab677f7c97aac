package com.google.android.gms.maps.model.internal;

/**
 * Stand-in for the second factory delegate the maps service hands out (kept by
 * BitmapDescriptorFactory).
 */
public interface IBitmapDescriptorFactoryDelegate {
}
