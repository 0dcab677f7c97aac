package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Stand-in for the maps library's bundle helper: puts a Parcelable under a key.
 */
public final class BundleHelper {
    public static void putParcelable(Bundle bundle, String key, Parcelable value) {
        bundle.putParcelable(key, value);
    }
}
