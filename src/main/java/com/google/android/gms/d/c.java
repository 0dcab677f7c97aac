package com.google.android.gms.d;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for b_2. Each field is written under a numeric id that the reader matches on, so ids and
 * their value types must agree on both sides.
 */
public class c implements Parcelable.Creator {
    static void a(b_2 mapOptions, Parcel dest, int flags) {
        // start is passed back to the closing call at the end of this method.
        int start = com.google.android.gms.c.c.a(dest);
        com.google.android.gms.c.c.a(dest, 1, mapOptions.a());
        com.google.android.gms.c.c.a(dest, 2, mapOptions.b());
        com.google.android.gms.c.c.a(dest, 3, mapOptions.c());
        com.google.android.gms.c.c.a(dest, 4, mapOptions.j());
        // Id 5 carries the nested f value, written with the same flags; id 4 is the int from j().
        com.google.android.gms.c.c.a(dest, 5, mapOptions.k(), flags, false);
        com.google.android.gms.c.c.a(dest, 6, mapOptions.d());
        com.google.android.gms.c.c.a(dest, 7, mapOptions.e());
        com.google.android.gms.c.c.a(dest, 8, mapOptions.f());
        com.google.android.gms.c.c.a(dest, 9, mapOptions.g());
        com.google.android.gms.c.c.a(dest, 10, mapOptions.h());
        com.google.android.gms.c.c.a(dest, 11, mapOptions.i());
        com.google.android.gms.c.c.a(dest, start);
    }

    public b_2 a(Parcel parcel) {
        // end is the position where this object's data stops; fields are read until then.
        int end = com.google.android.gms.c.a_2.b(parcel);
        // Fields absent from the parcel keep these defaults, so a missing id 4 gives e = 0, not
        // the -1 of the no-arg constructor.
        int eValue = 0;
        byte lFlag = 0;
        byte kFlag = 0;
        byte jFlag = 0;
        byte iFlag = 0;
        byte hFlag = 0;
        byte gFlag = 0;
        byte dFlag = 0;
        byte cFlag = 0;
        com.google.android.gms.d.b.c fValue = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.c.a_2.a(parcel);
            switch (com.google.android.gms.c.a_2.a(header)) {
                case 1:
                    versionCode = com.google.android.gms.c.a_2.e(parcel, header);
                    break;
                case 2:
                    cFlag = com.google.android.gms.c.a_2.d(parcel, header);
                    break;
                case 3:
                    dFlag = com.google.android.gms.c.a_2.d(parcel, header);
                    break;
                case 4:
                    eValue = com.google.android.gms.c.a_2.e(parcel, header);
                    break;
                case 5:
                    fValue = (com.google.android.gms.d.b.c) com.google.android.gms.c.a_2.a(parcel, header,
                            com.google.android.gms.d.b.c.a);
                    break;
                case 6:
                    gFlag = com.google.android.gms.c.a_2.d(parcel, header);
                    break;
                case 7:
                    hFlag = com.google.android.gms.c.a_2.d(parcel, header);
                    break;
                case 8:
                    iFlag = com.google.android.gms.c.a_2.d(parcel, header);
                    break;
                case 9:
                    jFlag = com.google.android.gms.c.a_2.d(parcel, header);
                    break;
                case 10:
                    kFlag = com.google.android.gms.c.a_2.d(parcel, header);
                    break;
                case 11:
                    lFlag = com.google.android.gms.c.a_2.d(parcel, header);
                    break;
                default:
                    // Ids with no case here land in this branch instead of stopping the loop.
                    com.google.android.gms.c.a_2.b(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at end; any other position means a field's size disagreed with
        // the object's size, and the read fails.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.c.b_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        return new b_2(versionCode, cFlag, dFlag, eValue, fValue, gFlag, hFlag, iFlag, jFlag, kFlag, lFlag);
    }

    public b_2[] a(int size) {
        return new b_2[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return a(source);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
