package com.google.android.gms.c;

import android.os.Parcelable;

/**
 * Parcelable value of the maps library; its fields are written through c and read back through a_2.
 */
public interface d extends Parcelable {
}
