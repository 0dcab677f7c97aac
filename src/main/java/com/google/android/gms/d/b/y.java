package com.google.android.gms.d.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.c.a_2;
import com.google.android.gms.c.b_2;
import com.google.android.gms.c.c;

public class y implements Parcelable.Creator {
    /**
     * Ids 1 to 4 carry the version, binder, flag and float. The reader below maps the same ids
     * back.
     */
    static void a(w item, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, item.a());
        c.a(parcel, 2, item.b(), false);
        c.a(parcel, 3, item.d());
        c.a(parcel, 4, item.c());
        c.a(parcel, start);
    }

    /**
     * Fields missing from the Parcel default to 0, null, false and 0.0f. Ids other than 1 to 4
     * change no field.
     */
    public w a(Parcel parcel) {
        float value = 0.0F;
        int end = a_2.b(parcel);
        boolean flag = false;
        IBinder binder = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch (a_2.a(header)) {
                case 1:
                    versionCode = a_2.e(parcel, header);
                    break;
                case 2:
                    binder = a_2.i(parcel, header);
                    break;
                case 3:
                    flag = a_2.c(parcel, header);
                    break;
                case 4:
                    value = a_2.f(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
                    break;
            }
        }
        // Only a position exactly at end builds the object. Going past end throws b_2, which
        // carries the parcel.
        if (parcel.dataPosition() == end) {
            return new w(versionCode, binder, flag, value);
        }
        throw new b_2("Overread allowed size end=" + end, parcel);
    }

    public w[] a(int size) {
        return new w[size];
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
