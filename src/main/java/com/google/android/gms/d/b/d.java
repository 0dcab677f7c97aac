package com.google.android.gms.d.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.c.a_2;
import com.google.android.gms.c.b_2;

/**
 * Creator for c; the target, zoom, tilt and bearing travel under ids 1 to 4.
 */
public class d implements Parcelable.Creator {
    static void a(c camera, Parcel parcel, int flags) {
        int start = com.google.android.gms.c.c.a(parcel);
        com.google.android.gms.c.c.a(parcel, 1, camera.b, flags, false);
        com.google.android.gms.c.c.a(parcel, 2, camera.c);
        com.google.android.gms.c.c.a(parcel, 3, camera.d);
        com.google.android.gms.c.c.a(parcel, 4, camera.e);
        com.google.android.gms.c.c.a(parcel, start);
    }

    public c a(Parcel parcel) {
        int end = a_2.b(parcel);
        j target = null;
        float zoom = 0.0F;
        float tilt = 0.0F;
        float bearing = 0.0F;
        while (parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch (a_2.a(header)) {
                case 1:
                    target = (j) a_2.a(parcel, header, j.a);
                    break;
                case 2:
                    zoom = a_2.f(parcel, header);
                    break;
                case 3:
                    tilt = a_2.f(parcel, header);
                    break;
                case 4:
                    bearing = a_2.f(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new b_2("Overread allowed size end=" + end, parcel);
        }
        return new c(target, zoom, tilt, bearing);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new c[size];
    }
}
