/*
 * Serialises CameraPosition in the SafeParcel layout: a header whose size is filled in at the end,
 * then one tagged field per value. fromParcel walks the fields up to the recorded end. It keeps
 * the last value seen for each known id, skips unknown ones and then builds the camera.
 */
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
    static void writeToParcel(CameraPosition camera, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The target is written as a nested object by LatLng's own writer, and fromParcel reads it
        // back through LatLng.CREATOR.
        SafeParcelWriter.writeParcelable(parcel, 1, camera.target, flags, false);
        SafeParcelWriter.writeFloat(parcel, 2, camera.zoom);
        SafeParcelWriter.writeFloat(parcel, 3, camera.tilt);
        SafeParcelWriter.writeFloat(parcel, 4, camera.bearing);
        // Goes back to start and records the byte length of everything written after the header,
        // which fromParcel later uses as its end.
        SafeParcelWriter.finishVariableData(parcel, start);
    }

    public CameraPosition fromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LatLng target = null;
        // Missing fields keep these defaults, so a parcel with no fields at all yields a null
        // target and zeros.
        float zoom = 0.0F;
        float tilt = 0.0F;
        float bearing = 0.0F;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    target = (LatLng) SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 2:
                    zoom = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 3:
                    tilt = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 4:
                    bearing = SafeParcelReader.readFloat(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size, so extra fields from a newer
                    // writer do not stop this reader.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The loop can stop past end when a field's size overruns the object, and that case throws
        // instead of returning a partial camera.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new CameraPosition(target, zoom, tilt, bearing);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new CameraPosition[size];
    }
}
