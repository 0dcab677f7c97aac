package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * Parcelable value of the maps library; its fields are written through SafeParcelWriter and read
 * back through SafeParcelReader.
 */
public interface SafeParcelable extends Parcelable {
}
