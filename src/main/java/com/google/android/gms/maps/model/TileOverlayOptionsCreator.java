/*
 * Carries TileOverlayOptions across a Parcel in the SafeParcel layout. writeToParcel sends the
 * tile provider delegate as its binder. fromParcel collects the four fields and passes the raw
 * binder to the package-private constructor, which turns it back into a delegate and a tile
 * provider.
 */
package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class TileOverlayOptionsCreator implements Parcelable.Creator {
    /**
     * Ids 1 to 4 carry the version, binder, flag and float. The reader below maps the same ids
     * back.
     */
    static void writeToParcel(TileOverlayOptions item, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, item.getVersionCode());
        // Only the binder crosses, not the provider object, and the reading side sees the provider
        // again through ITileProviderDelegateStub.asInterface.
        SafeParcelWriter.writeIBinder(parcel, 2, item.getTileProviderBinder(), false);
        SafeParcelWriter.writeBoolean(parcel, 3, item.isVisible());
        SafeParcelWriter.writeFloat(parcel, 4, item.getZIndex());
        SafeParcelWriter.finishVariableData(parcel, start);
    }

    /**
     * Fields missing from the Parcel default to 0, null, false and 0.0f. Ids other than 1 to 4
     * change no field.
     */
    public TileOverlayOptions fromParcel(Parcel parcel) {
        float zIndex = 0.0F;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults differ from the public constructor: a parcel without id 3 gives visible
        // false, while new TileOverlayOptions() starts visible.
        boolean visible = false;
        // When id 2 is absent the binder stays null, and the constructor then leaves both the
        // delegate and the provider null.
        IBinder binder = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // For example, ids 1, 3 and 4 holding 1, true and 2.5 give versionCode 1, a visible
            // overlay, z-index 2.5 and no tile provider.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    visible = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    zIndex = SafeParcelReader.readFloat(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Only a position exactly at end builds the object. Going past end throws ParseException,
        // which carries the parcel.
        if (parcel.dataPosition() == end) {
            return new TileOverlayOptions(versionCode, binder, visible, zIndex);
        }
        throw new ParseException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Typed form of newArray.
     */
    public TileOverlayOptions[] newTypedArray(int size) {
        return new TileOverlayOptions[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
