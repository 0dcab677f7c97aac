package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.util.AttributeSet;

import com.google.android.gms.R;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Where the map's camera looks: the target point, the zoom, the tilt and the bearing.
 * CameraPositionCreator rebuilds instances from a Parcel.
 */
public final class CameraPosition implements SafeParcelable {
    public static final CameraPositionCreator a = new CameraPositionCreator();
    public final LatLng b;
    public final float c;
    public final float d;
    public final float e;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.b = target;
        this.c = zoom;
        this.d = tilt;
        this.e = bearing;
    }

    /**
     * Reads the camera attributes of MapAttrs (indexes 1 to 5); null when none of them is given.
     * Absent ones are 0.
     */
    public static CameraPosition a(Context context, AttributeSet attrs) {
        TypedArray values = context.getResources().obtainAttributes(attrs, R.styleable.MapAttrs);
        CameraPosition camera = null;
        if (values.hasValue(1) || values.hasValue(2) || values.hasValue(3) || values.hasValue(4) || values.hasValue(5)) {
            LatLng target = new LatLng(values.getFloat(2, 0.0F), values.getFloat(3, 0.0F));
            camera = new CameraPosition(target, values.getFloat(5, 0.0F), values.getFloat(4, 0.0F), values.getFloat(1, 0.0F));
        }
        values.recycle();
        return camera;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        CameraPositionCreator.a(this, out, flags);
    }
}
