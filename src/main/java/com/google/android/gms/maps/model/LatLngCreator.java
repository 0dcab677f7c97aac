/*
 * Writes a LatLng as a SafeParcel object holding two tagged doubles. It reads the object back
 * field by field up to the length recorded in its header.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Creator for LatLng; the latitude and longitude travel under ids 1 and 2.
 */
public class LatLngCreator implements Parcelable.Creator {
    static void writeToParcel(LatLng point, Parcel parcel) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeDouble(parcel, 1, point.latitude);
        SafeParcelWriter.writeDouble(parcel, 2, point.longitude);
        SafeParcelWriter.finishVariableData(parcel, start);
    }

    public LatLng fromParcel(Parcel parcel) {
        // Gives the absolute position where this object's data ends. The loop must stop there,
        // because inside a CameraPosition the parent's remaining fields follow the nested LatLng.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        double latitude = 0.0D;
        double longitude = 0.0D;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id overwrites the earlier value and a missing id leaves 0.0, so an empty
            // object reads as (0, 0).
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    latitude = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 2:
                    longitude = SafeParcelReader.readDouble(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new LatLng(latitude, longitude);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new LatLng[size];
    }
}
