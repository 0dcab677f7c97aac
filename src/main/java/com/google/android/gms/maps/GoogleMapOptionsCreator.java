/*
 * Converts GoogleMapOptions to and from the SafeParcel layout. writeToParcel wraps fields 1 to 11
 * in one object header. fromParcel reads that header to get the end position and loops over field
 * headers until it. It stores each known id in a local, skips the unknown ones, and finally builds
 * the object through the package-private constructor. Both sides must agree on each id, its value
 * type and the order of the constructor arguments.
 */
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
    static void writeToParcel(GoogleMapOptions mapOptions, Parcel dest, int flags) {
        // start is passed back to the closing call at the end of this method.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Each writeByte below is stored as a full int, and readByte on the other side keeps only
        // its low 8 bits.
        SafeParcelWriter.writeInt(dest, 1, mapOptions.getVersionCode());
        SafeParcelWriter.writeByte(dest, 2, mapOptions.getZOrderOnTopByte());
        SafeParcelWriter.writeByte(dest, 3, mapOptions.getUseViewLifecycleInFragmentByte());
        // mapType is written even when it is -1. The camera field after it is left out altogether
        // when null, because allowNull is false, and the reader then keeps its null default.
        SafeParcelWriter.writeInt(dest, 4, mapOptions.getMapType());
        // Id 5 carries the nested camera, written with the same flags; id 4 is the int from
        // getMapType().
        SafeParcelWriter.writeParcelable(dest, 5, mapOptions.getCamera(), flags, false);
        SafeParcelWriter.writeByte(dest, 6, mapOptions.getZoomControlsEnabledByte());
        SafeParcelWriter.writeByte(dest, 7, mapOptions.getCompassEnabledByte());
        SafeParcelWriter.writeByte(dest, 8, mapOptions.getScrollGesturesEnabledByte());
        SafeParcelWriter.writeByte(dest, 9, mapOptions.getZoomGesturesEnabledByte());
        SafeParcelWriter.writeByte(dest, 10, mapOptions.getTiltGesturesEnabledByte());
        SafeParcelWriter.writeByte(dest, 11, mapOptions.getRotateGesturesEnabledByte());
        // Fills in the object's size so that validateObjectHeader on the reading side gets the
        // right end.
        SafeParcelWriter.finishVariableData(dest, start);
    }

    public GoogleMapOptions fromParcel(Parcel parcel) {
        // end is the position where this object's data stops; fields are read until then.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults, so a missing id 4 gives mapType = 0,
        // not the -1 of the no-arg constructor.
        int mapType = 0;
        // An absent flag field reaches the constructor as byte 0, and so as whatever
        // TriStateBoolean.toBoolean makes of 0.
        byte rotateGesturesEnabled = 0;
        byte tiltGesturesEnabled = 0;
        byte zoomGesturesEnabled = 0;
        byte scrollGesturesEnabled = 0;
        byte compassEnabled = 0;
        byte zoomControlsEnabled = 0;
        byte useViewLifecycleInFragment = 0;
        byte zOrderOnTop = 0;
        CameraPosition camera = null;
        // An absent id 1 leaves versionCode at 0, which getVersionCode then reports.
        int versionCode = 0;
        // An id that appears twice is read twice, and the later value wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    zOrderOnTop = SafeParcelReader.readByte(parcel, header);
                    break;
                case 3:
                    useViewLifecycleInFragment = SafeParcelReader.readByte(parcel, header);
                    break;
                case 4:
                    mapType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    // The nested camera is read with CameraPosition.CREATOR, and a field of size 0
                    // yields null.
                    camera = (CameraPosition) SafeParcelReader.createParcelable(parcel, header,
                            CameraPosition.CREATOR);
                    break;
                case 6:
                    zoomControlsEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 7:
                    compassEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 8:
                    scrollGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 9:
                    zoomGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 10:
                    tiltGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 11:
                    rotateGesturesEnabled = SafeParcelReader.readByte(parcel, header);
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
            // 37 is only the builder's starting capacity, not a limit on the length.
            throw new ParseException(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        return new GoogleMapOptions(versionCode, zOrderOnTop, useViewLifecycleInFragment, mapType, camera,
                zoomControlsEnabled, compassEnabled, scrollGesturesEnabled, zoomGesturesEnabled, tiltGesturesEnabled,
                rotateGesturesEnabled);
    }

    public GoogleMapOptions[] newTypedArray(int size) {
        return new GoogleMapOptions[size];
    }

    /**
     * The raw Creator interface fixes the Object return type; fromParcel holds the typed logic.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    /**
     * The same holds for arrays: newTypedArray gives a GoogleMapOptions[], which is returned as
     * Object[].
     */
    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
