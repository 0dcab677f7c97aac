package com.google.android.gms.d.b;

import android.os.Parcel;

/**
 * A point on the map: latitude and longitude in degrees. k rebuilds instances from a Parcel.
 */
public final class j implements com.google.android.gms.c.d {
    public static final k a = new k();
    public final double b;
    public final double c;

    public j(double latitude, double longitude) {
        this.b = latitude;
        this.c = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        k.a(this, out);
    }
}
