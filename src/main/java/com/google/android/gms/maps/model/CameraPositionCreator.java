package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Creator for CameraPosition; the target, zoom, tilt and bearing travel under ids 1 to 4.
 */
public class CameraPositionCreator implements Parcelable.Creator {
    static void a(CameraPosition camera, Parcel parcel, int flags) {
        int start = SafeParcelWriter.a(parcel);
        SafeParcelWriter.a(parcel, 1, camera.b, flags, false);
        SafeParcelWriter.a(parcel, 2, camera.c);
        SafeParcelWriter.a(parcel, 3, camera.d);
        SafeParcelWriter.a(parcel, 4, camera.e);
        SafeParcelWriter.a(parcel, start);
    }

    public CameraPosition a(Parcel parcel) {
        int end = SafeParcelReader.b(parcel);
        LatLng target = null;
        float zoom = 0.0F;
        float tilt = 0.0F;
        float bearing = 0.0F;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    target = (LatLng) SafeParcelReader.a(parcel, header, LatLng.a);
                    break;
                case 2:
                    zoom = SafeParcelReader.f(parcel, header);
                    break;
                case 3:
                    tilt = SafeParcelReader.f(parcel, header);
                    break;
                case 4:
                    bearing = SafeParcelReader.f(parcel, header);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new CameraPosition(target, zoom, tilt, bearing);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new CameraPosition[size];
    }
}
