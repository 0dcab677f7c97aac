/*
 * Unchecked, so it passes through Parcelable.Creator methods that declare no checked exceptions;
 * the parcel is asked only for its position and size, to build the message.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/**
 * Thrown by the parcel reader SafeParcelReader and the creators when a parcel does not hold the
 * object they expect. The message ends with the parcel's position and size.
 */
public class ParseException extends RuntimeException {
    public ParseException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
