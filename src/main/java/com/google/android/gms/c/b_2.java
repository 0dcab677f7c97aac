package com.google.android.gms.c;

import android.os.Parcel;

/**
 * Thrown by the parcel reader a_2 and the creators when a parcel does not hold the object they
 * expect. The message ends with the parcel's position and size.
 */
public class b_2 extends RuntimeException {
    public b_2(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
