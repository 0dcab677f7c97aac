package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Creator for GoogleMapOptions. Each field is written under a numeric id that the reader matches
 * on, so ids and their value types must agree on both sides.
 */
public class GoogleMapOptionsCreator implements Parcelable.Creator {
    static void a(GoogleMapOptions mapOptions, Parcel dest, int flags) {
        // start is passed back to the closing call at the end of this method.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, mapOptions.a());
        SafeParcelWriter.writeByte(dest, 2, mapOptions.b());
        SafeParcelWriter.writeByte(dest, 3, mapOptions.c());
        SafeParcelWriter.writeInt(dest, 4, mapOptions.j());
        // Id 5 carries the nested f value, written with the same flags; id 4 is the int from j().
        SafeParcelWriter.writeParcelable(dest, 5, mapOptions.k(), flags, false);
        SafeParcelWriter.writeByte(dest, 6, mapOptions.d());
        SafeParcelWriter.writeByte(dest, 7, mapOptions.e());
        SafeParcelWriter.writeByte(dest, 8, mapOptions.f());
        SafeParcelWriter.writeByte(dest, 9, mapOptions.g());
        SafeParcelWriter.writeByte(dest, 10, mapOptions.h());
        SafeParcelWriter.writeByte(dest, 11, mapOptions.i());
        SafeParcelWriter.finishVariableData(dest, start);
    }

    public GoogleMapOptions a(Parcel parcel) {
        // end is the position where this object's data stops; fields are read until then.
        int end = SafeParcelReader.validateObjectHeader(parcel);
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
        CameraPosition fValue = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    cFlag = SafeParcelReader.readByte(parcel, header);
                    break;
                case 3:
                    dFlag = SafeParcelReader.readByte(parcel, header);
                    break;
                case 4:
                    eValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    fValue = (CameraPosition) SafeParcelReader.createParcelable(parcel, header,
                            CameraPosition.a);
                    break;
                case 6:
                    gFlag = SafeParcelReader.readByte(parcel, header);
                    break;
                case 7:
                    hFlag = SafeParcelReader.readByte(parcel, header);
                    break;
                case 8:
                    iFlag = SafeParcelReader.readByte(parcel, header);
                    break;
                case 9:
                    jFlag = SafeParcelReader.readByte(parcel, header);
                    break;
                case 10:
                    kFlag = SafeParcelReader.readByte(parcel, header);
                    break;
                case 11:
                    lFlag = SafeParcelReader.readByte(parcel, header);
                    break;
                default:
                    // Ids with no case here land in this branch instead of stopping the loop.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at end; any other position means a field's size disagreed with
        // the object's size, and the read fails.
        if (parcel.dataPosition() != end) {
            throw new ParseException(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        return new GoogleMapOptions(versionCode, cFlag, dFlag, eValue, fValue, gFlag, hFlag, iFlag, jFlag, kFlag, lFlag);
    }

    public GoogleMapOptions[] a(int size) {
        return new GoogleMapOptions[size];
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
