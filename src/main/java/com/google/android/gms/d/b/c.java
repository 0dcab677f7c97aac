package com.google.android.gms.d.b;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.util.AttributeSet;

import com.google.android.gms.R;

/**
 * Where the map's camera looks: the target point, the zoom, the tilt and the bearing. d rebuilds
 * instances from a Parcel.
 */
public final class c implements com.google.android.gms.c.d {
    public static final d a = new d();
    public final j b;
    public final float c;
    public final float d;
    public final float e;

    public c(j target, float zoom, float tilt, float bearing) {
        this.b = target;
        this.c = zoom;
        this.d = tilt;
        this.e = bearing;
    }

    /**
     * Reads the camera attributes of MapAttrs (indexes 1 to 5); null when none of them is given.
     * Absent ones are 0.
     */
    public static c a(Context context, AttributeSet attrs) {
        TypedArray values = context.getResources().obtainAttributes(attrs, R.styleable.MapAttrs);
        c camera = null;
        if (values.hasValue(1) || values.hasValue(2) || values.hasValue(3) || values.hasValue(4) || values.hasValue(5)) {
            j target = new j(values.getFloat(2, 0.0F), values.getFloat(3, 0.0F));
            camera = new c(target, values.getFloat(5, 0.0F), values.getFloat(4, 0.0F), values.getFloat(1, 0.0F));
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
        // The field d hides the creator class d here.
        com.google.android.gms.d.b.d.a(this, out, flags);
    }
}
