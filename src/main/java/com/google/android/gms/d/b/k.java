package com.google.android.gms.d.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.c.a_2;
import com.google.android.gms.c.b_2;
import com.google.android.gms.c.c;

/**
 * Creator for j; the latitude and longitude travel under ids 1 and 2.
 */
public class k implements Parcelable.Creator {
    static void a(j point, Parcel parcel) {
        int start = c.a(parcel);
        c.a(parcel, 1, point.b);
        c.a(parcel, 2, point.c);
        c.a(parcel, start);
    }

    public j a(Parcel parcel) {
        int end = a_2.b(parcel);
        double latitude = 0.0D;
        double longitude = 0.0D;
        while (parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch (a_2.a(header)) {
                case 1:
                    latitude = a_2.g(parcel, header);
                    break;
                case 2:
                    longitude = a_2.g(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new b_2("Overread allowed size end=" + end, parcel);
        }
        return new j(latitude, longitude);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new j[size];
    }
}
