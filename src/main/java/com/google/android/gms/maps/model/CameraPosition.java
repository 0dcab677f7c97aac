/*
 * Immutable camera description that can be built from layout attributes or carried through a
 * Parcel. createFromAttributes reads the five camera values of the MapAttrs styleable.
 * writeToParcel hands the instance to CameraPositionCreator, which writes it and reads it back
 * under matching ids.
 */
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
    public static final CameraPositionCreator CREATOR = new CameraPositionCreator();
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * Reads the camera attributes of MapAttrs; null when none of them is given.
     * Absent ones are 0.
     */
    public static CameraPosition createFromAttributes(Context context, AttributeSet attrs) {
        // obtainAttributes resolves the raw AttributeSet against MapAttrs. The TypedArray is
        // recycled below on both the null and the non-null path.
        TypedArray values = context.getResources().obtainAttributes(attrs, R.styleable.MapAttrs);
        CameraPosition camera = null;
        // Any one attribute is enough. For example, setting only cameraZoom to 12 gives a camera
        // at (0, 0) with zoom 12, tilt 0 and bearing 0.
        if (values.hasValue(R.styleable.MapAttrs_cameraBearing) || values.hasValue(R.styleable.MapAttrs_cameraTargetLat)
                || values.hasValue(R.styleable.MapAttrs_cameraTargetLng) || values.hasValue(R.styleable.MapAttrs_cameraTilt)
                || values.hasValue(R.styleable.MapAttrs_cameraZoom)) {
            // Latitude and longitude are read as floats and widened to double for LatLng, so they
            // carry only float precision.
            LatLng target = new LatLng(values.getFloat(R.styleable.MapAttrs_cameraTargetLat, 0.0F),
                    values.getFloat(R.styleable.MapAttrs_cameraTargetLng, 0.0F));
            camera = new CameraPosition(target, values.getFloat(R.styleable.MapAttrs_cameraZoom, 0.0F),
                    values.getFloat(R.styleable.MapAttrs_cameraTilt, 0.0F),
                    values.getFloat(R.styleable.MapAttrs_cameraBearing, 0.0F));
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
        CameraPositionCreator.writeToParcel(this, out, flags);
    }
}
