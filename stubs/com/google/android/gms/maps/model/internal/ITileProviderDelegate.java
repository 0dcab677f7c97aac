package com.google.android.gms.maps.model.internal;

import android.os.IInterface;

/**
 * Stand-in for the maps service's tile-provider interface; only its binder is used.
 */
public interface ITileProviderDelegate extends IInterface {
}
