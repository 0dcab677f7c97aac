/*
 * Options for a tile overlay: visibility, z-index and a tile provider that crosses processes as a
 * binder. Reading from a Parcel rebuilds the remote delegate from that binder and wraps it in
 * DelegateTileProvider. Writing picks TileOverlayOptionsWriter or TileOverlayOptionsCreator by
 * WriterSwitch, and the creator sends the delegate's binder back out.
 */
package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.maps.internal.TileOverlayOptionsWriter;
import com.google.android.gms.maps.internal.WriterSwitch;
import com.google.android.gms.maps.model.internal.ITileProviderDelegate;
import com.google.android.gms.maps.model.internal.ITileProviderDelegateStub;

public final class TileOverlayOptions implements SafeParcelable {
    public static final TileOverlayOptionsCreator CREATOR = new TileOverlayOptionsCreator();
    /**
     * Starts true in both constructors, and within this class only the Parcel value passed to the
     * package-private constructor can make it false.
     */
    private boolean visible;
    private TileProvider tileProvider;
    private float zIndex;
    /**
     * Package-private because the DelegateTileProvider constructor reads it.
     */
    ITileProviderDelegate tileProviderDelegate;
    private final int versionCode;

    /**
     * Leaves tileProvider and tileProviderDelegate null and zIndex at 0.
     */
    public TileOverlayOptions() {
        this.visible = true;
        this.versionCode = 1;
    }

    /**
     * tileProviderDelegate must be assigned before new DelegateTileProvider(this), because its
     * constructor copies owner.tileProviderDelegate. tileProvider stays null when
     * ITileProviderDelegateStub.asInterface returns null.
     */
    TileOverlayOptions(int versionCode, IBinder binder, boolean visible, float zIndex) {
        this.visible = true;
        this.versionCode = versionCode;
        this.tileProviderDelegate = ITileProviderDelegateStub.asInterface(binder);
        this.tileProvider = this.tileProviderDelegate == null ? null : new DelegateTileProvider(this);
        // Overwrites the true set above with the flag read from the Parcel.
        this.visible = visible;
        this.zIndex = zIndex;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    /**
     * This binder is what TileOverlayOptionsCreator writes under id 2.
     */
    public IBinder getTileProviderBinder() {
        return this.tileProviderDelegate.asBinder();
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (WriterSwitch.useLibraryWriters()) {
            TileOverlayOptionsWriter.writeToParcel(this, dest, flags);
        } else {
            TileOverlayOptionsCreator.writeToParcel(this, dest, flags);
        }
    }
}
