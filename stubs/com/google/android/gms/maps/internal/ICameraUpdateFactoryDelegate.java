package com.google.android.gms.maps.internal;

/**
 * Stand-in for the first factory delegate the maps service hands out (kept by CameraUpdateFactory).
 */
public interface ICameraUpdateFactoryDelegate {
}
