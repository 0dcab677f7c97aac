/*
 * Immutable coordinate pair that LatLngCreator carries through a Parcel. No range check is made,
 * so any double, including NaN, is stored as given.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * A point on the map: latitude and longitude in degrees. LatLngCreator rebuilds instances from a
 * Parcel.
 */
public final class LatLng implements SafeParcelable {
    public static final LatLngCreator CREATOR = new LatLngCreator();
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags are not passed on, because the writer puts out only two doubles.
        LatLngCreator.writeToParcel(this, out);
    }
}
