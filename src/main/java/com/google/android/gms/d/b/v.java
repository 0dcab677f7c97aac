package com.google.android.gms.d.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.c.a_2;
import com.google.android.gms.c.b_2;
import com.google.android.gms.c.c;

public class v implements Parcelable.Creator {
    /**
     * Writes the fields under ids 1 to 4. The reader below must use the same ids, or values land
     * in the wrong field.
     */
    static void a(u item, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, item.a());
        c.a(parcel, 2, item.b);
        c.a(parcel, 3, item.c);
        c.a(parcel, 4, item.d, false);
        c.a(parcel, start);
    }

    /**
     * Fields missing from the Parcel keep their defaults: 0 for the ints and null for data. Ids
     * other than 1 to 4 leave every field unchanged.
     */
    public u a(Parcel parcel) {
        byte[] data = null;
        int first = 0;
        int end = a_2.b(parcel);
        int versionCode = 0;
        int second = 0;
        while (parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch (a_2.a(header)) {
                case 1:
                    versionCode = a_2.e(parcel, header);
                    break;
                case 2:
                    first = a_2.e(parcel, header);
                    break;
                case 3:
                    second = a_2.e(parcel, header);
                    break;
                case 4:
                    data = a_2.j(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
                    break;
            }
        }
        // The loop stops once the position reaches or passes end. Only an exact match builds an
        // object; reading past end throws.
        if (parcel.dataPosition() == end) {
            return new u(versionCode, first, second, data);
        }
        throw new b_2("Overread allowed size end=" + end, parcel);
    }

    public u[] a(int size) {
        return new u[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
