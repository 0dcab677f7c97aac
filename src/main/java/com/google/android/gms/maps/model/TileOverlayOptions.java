package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.maps.internal.TileOverlayOptionsWriter;
import com.google.android.gms.maps.internal.WriterSwitch;
import com.google.android.gms.maps.model.internal.ITileProviderDelegate;
import com.google.android.gms.maps.model.internal.ITileProviderDelegateStub;

public final class TileOverlayOptions implements SafeParcelable {
    public static final TileOverlayOptionsCreator a = new TileOverlayOptionsCreator();
    private boolean e;
    private TileProvider d;
    private float f;
    ITileProviderDelegate c;
    private final int b;

    public TileOverlayOptions() {
        this.e = true;
        this.b = 1;
    }

    /**
     * c must be assigned before new DelegateTileProvider(this), because its constructor copies
     * owner.c. d stays null when ITileProviderDelegateStub.a returns null.
     */
    TileOverlayOptions(int versionCode, IBinder binder, boolean flag, float value) {
        this.e = true;
        this.b = versionCode;
        this.c = ITileProviderDelegateStub.a(binder);
        this.d = this.c == null ? null : new DelegateTileProvider(this);
        // Overwrites the true set above with the flag read from the Parcel.
        this.e = flag;
        this.f = value;
    }

    public int a() {
        return this.b;
    }

    public IBinder b() {
        return this.c.asBinder();
    }

    public float c() {
        return this.f;
    }

    public boolean d() {
        return this.e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (WriterSwitch.a()) {
            TileOverlayOptionsWriter.a(this, dest, flags);
        } else {
            TileOverlayOptionsCreator.a(this, dest, flags);
        }
    }
}
